package com.astech.lib.util;

import android.util.Log;

/**
 * Debug logging that the application can switch off with Logger.enabled.
 */
public class Logger {
    private static final String TAG = "Logger";
    public static boolean enabled = true;

    public static void error(String message) {
        if (enabled) Log.e(TAG, String.valueOf(message));
    }
}

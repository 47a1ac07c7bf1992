package com.astech.common.util;

import android.content.Context;

import com.astech.lib.util.Prefs;

/**
 * Makes sure the library's settings store knows the application context.
 */
public class AppUtil {

    public static void init(Context context) {
        Prefs.init(context);
    }
}

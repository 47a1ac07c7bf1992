/*
 * Holds one lazily built Prefs around the default SharedPreferences of the context given to init.
 * The typed getters fall back to 0, false or the caller's default, and every put writes with
 * apply, asynchronously.
 */
package com.astech.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's one settings store (the default SharedPreferences, shared with
 * com.lannotra.util.Preferences). init must run once, from the application's onCreate.
 */
public class Prefs {
    private static Prefs instance;
    private static Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // A different application context drops the cached instance, so the next getInstance
        // rebuilds it from the new context; calling init again with the same context keeps it.
        if (app != appContext) {
            appContext = app;
            instance = null;
        }
    }

    public static synchronized Prefs getInstance() {
        // Built on first use from appContext, so it depends on init having stored one.
        if (instance == null) instance = new Prefs(PreferenceManager.getDefaultSharedPreferences(appContext));
        return instance;
    }

    private final SharedPreferences preferences;

    private Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

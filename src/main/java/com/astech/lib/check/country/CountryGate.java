/*
 * Reads two country settings from the shared Prefs store into an immutable Config; Prefs.init must
 * already have run.
 */
package com.astech.lib.check.country;

import android.content.SharedPreferences;

import com.astech.lib.util.Prefs;

/**
 * Country configuration, read from the settings "country_config_enabled" (default false) and
 * "country_config_server_url" (default "").
 */
public class CountryGate {
    public static final String KEY_ENABLED = "country_config_enabled";
    public static final String KEY_SERVER_URL = "country_config_server_url";

    /**
     * Reads afresh on each call; with neither key stored it yields a disabled config with an empty
     * server URL.
     */
    public static Config loadConfig() {
        SharedPreferences preferences = Prefs.getInstance().getPreferences();
        return new Config(preferences.getBoolean(KEY_ENABLED, false), preferences.getString(KEY_SERVER_URL, ""));
    }

    /**
     * Plain value holder; no field can change after construction.
     */
    public static class Config {
        private final boolean enabled;
        private final String serverUrl;

        public Config(boolean enabled, String serverUrl) {
            this.enabled = enabled;
            this.serverUrl = serverUrl;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getServerUrl() {
            return serverUrl;
        }
    }
}

package com.lannotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.astech.lib.util.Prefs;

/**
 * App settings over the same store as Prefs (the default SharedPreferences).
 */
public class Preferences {
    public static final String PLAY_BACKGROUND = "PLAY_BACKGROUND";

    public static void init(Context context) {
        Prefs.init(context);
    }

    public static SharedPreferences getPreferences() {
        return Prefs.getInstance().getPreferences();
    }

    /**
     * Stores the background-play setting only when none is stored yet, so a user's choice stays.
     */
    public static void setDefaultPlayBackground(boolean playBackground) {
        if (!getPreferences().contains(PLAY_BACKGROUND)) {
            Prefs.getInstance().putBoolean(PLAY_BACKGROUND, playBackground);
        }
    }

    /** The search screen's last result list, kept as JSON. */
    public static void saveLastVideoList(java.util.List<com.lannotra.entity.VideoInfo> videos) {
        Prefs.getInstance().putString("LAST_VIDEO_LIST", new com.google.gson.Gson().toJson(videos));
    }

    /** The saved list, or null when none was saved. */
    public static java.util.List<com.lannotra.entity.VideoInfo> getLastVideoList() {
        String json = Prefs.getInstance().getString("LAST_VIDEO_LIST", null);
        return json == null ? null : new com.google.gson.Gson().<java.util.List<com.lannotra.entity.VideoInfo>>fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.List<com.lannotra.entity.VideoInfo>>() { }.getType());
    }
}

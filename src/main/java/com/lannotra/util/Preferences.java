package com.lannotra.util;

import android.content.Context;

import com.astech.lib.util.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannotra.entity.VideoInfo;

import java.util.List;

/**
 * App settings over the same store as Prefs (the default SharedPreferences).
 */
public class Preferences {
    public static final String PLAY_BACKGROUND = "PLAY_BACKGROUND";

    public static void init(Context context) {
        Prefs.init(context);
    }

    /**
     * Stores the background-play setting only when none is stored yet, so a user's choice stays.
     */
    public static void setDefaultPlayBackground(boolean playBackground) {
        if (!Prefs.getInstance().getPreferences().contains(PLAY_BACKGROUND)) {
            Prefs.getInstance().putBoolean(PLAY_BACKGROUND, playBackground);
        }
    }

    /** The search screen's last result list, kept as JSON. */
    public static void saveLastVideoList(List<VideoInfo> videos) {
        Prefs.getInstance().putString("LAST_VIDEO_LIST", new Gson().toJson(videos));
    }

    /** The saved list, or null when none was saved. */
    public static List<VideoInfo> getLastVideoList() {
        String json = Prefs.getInstance().getString("LAST_VIDEO_LIST", null);
        return json == null ? null : new Gson().<List<VideoInfo>>fromJson(json, new TypeToken<List<VideoInfo>>() { }.getType());
    }
}

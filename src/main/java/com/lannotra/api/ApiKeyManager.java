package com.lannotra.api;

import android.os.Handler;
import android.os.Looper;

import com.astech.lib.util.Prefs;

/**
 * Holds the YouTube API key, read from the "api_key" setting (no key is shipped, so it may be
 * empty). initialize reports ready on the main thread once the key is known.
 */
public class ApiKeyManager {
    public static final String KEY_API_KEY = "api_key";

    public interface ReadyListener {
        void onReady();
    }

    private static ApiKeyManager instance;
    private String key = "";

    public static synchronized ApiKeyManager getInstance() {
        if (instance == null) instance = new ApiKeyManager();
        return instance;
    }

    public void initialize(final ReadyListener listener) {
        key = Prefs.getInstance().getString(KEY_API_KEY, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    public String getKey() {
        return key;
    }
}

/*
 * Casts the application context to MainApplication to reach its tracker, then sets the screen name
 * on it; a context of another application class fails the cast.
 */
package com.lannotra.util;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.lannotra.activity.MainApplication;

/**
 * Reports screen views to the application's tracker.
 */
public class AnalyticsHelper {

    public static void trackScreen(Context context, String screenName) {
        Tracker tracker = ((MainApplication) context.getApplicationContext()).getAnalytics();
        tracker.setScreenName(screenName);
    }
}

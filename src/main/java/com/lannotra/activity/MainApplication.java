/*
 * Sets up process-wide services once, before any activity starts. It turns logging off,
 * initializes Joda time, preferences (with background play on by default), the Material icon font
 * and FileDownloader, then analytics and AdMob. attachBaseContext installs MultiDex before
 * onCreate runs, so classes in secondary dex files can load. The analytics tracker is kept in a
 * field and returned by getAnalytics.
 */
package com.lannotra.activity;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.astech.lib.util.Logger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.lannotra.util.Preferences;

import net.danlew.android.joda.JodaTimeAndroid;

public class MainApplication extends Application {
    private Tracker analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.enabled = false;
        JodaTimeAndroid.init(this);
        Preferences.init(this);
        Preferences.setDefaultPlayBackground(true);

        //Init Material Icons
        Iconics.registerFont(new GoogleMaterial());
        FileDownloader.setup(getApplicationContext());

        initAnalytics();


        //initialize admob with your Application ID
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    private void initAnalytics() {
        // Exception reporting, advertising-id collection and automatic activity tracking are all
        // enabled on this tracker.
        analytics = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        analytics.enableExceptionReporting(true);
        analytics.enableAdvertisingIdCollection(true);
        analytics.enableAutoActivityTracking(true);
    }

    public Tracker getAnalytics() {
        return analytics;
    }
}

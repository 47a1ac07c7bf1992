// Stand-in for play-services-analytics' Tracker (not served here): records its flags; sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    public boolean exceptionReporting;
    public boolean advertisingIdCollection;
    public boolean autoActivityTracking;

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    /**
     * Ignored here, while the library's Tracker keeps the screen name for the hits it sends later.
     */
    public void setScreenName(String screenName) {
    }
}

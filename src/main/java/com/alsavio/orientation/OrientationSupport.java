package com.alsavio.orientation;

import android.os.Build;

/**
 * Which orientation constants the running platform has: FULL_SENSOR and the SENSOR_ / REVERSE_
 * variants arrived with API 9.
 */
public class OrientationSupport {

    public static boolean hasFullSensor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasExtendedOrientations() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}

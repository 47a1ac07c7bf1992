package com.alsavio.orientation;

import d.a.a.a.a_2;

public class TimeFormatter {

    /**
     * The duration is passed through unchanged, and no unit conversion happens here.
     */
    public static String formatDuration(long duration) {
        org.a.a.g adjustedElapsedDuration = org.a.a.g.a(duration);

        return a_2.a(adjustedElapsedDuration);
    }
}

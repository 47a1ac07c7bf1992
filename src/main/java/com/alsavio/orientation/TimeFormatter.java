/*
 * Turns a millisecond count into elapsed-time text with Joda-Time's Android
 * DateUtils.formatElapsedTime.
 */
package com.alsavio.orientation;

import net.danlew.android.joda.DateUtils;

public class TimeFormatter {

    public static String formatDuration(long duration) {
        org.joda.time.Duration elapsed = org.joda.time.Duration.millis(duration);

        return DateUtils.formatElapsedTime(elapsed);
    }
}

/*
 * Holds one static DecimalFormat, created when the class loads and shared by its users.
 */
package com.lannotra.util;

import java.text.DecimalFormat;

public class VideoConstants {
    /** Groups thousands with commas: 1234567 -> "1,234,567". */
    public static final DecimalFormat viewCountFormat = new DecimalFormat("#,###");
}

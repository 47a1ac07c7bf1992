package com.astech.core.util.codec;

/**
 * Placeholder for the maker's string decoder. No decoder is shipped: decode returns its input
 * unchanged, so callers must take their values from settings instead.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}

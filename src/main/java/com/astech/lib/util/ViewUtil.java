package com.astech.lib.util;

import android.app.Activity;

import com.astech.base.util.KeyboardUtils;

public class ViewUtil {

    /**
     * Hides the soft keyboard; the same as KeyboardUtils.hideSoftKeyboard.
     */
    public static void dismissKeyboard(Activity activity) {
        KeyboardUtils.hideSoftKeyboard(activity);
    }
}

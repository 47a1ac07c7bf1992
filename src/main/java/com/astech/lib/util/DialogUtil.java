package com.astech.lib.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    /**
     * An indeterminate, non-cancelable progress dialog; the caller sets the message and shows it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}

package com.alsavio.helper;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Sets a player window up: the screen stays on and the system bars take hideFlags (View
 * SYSTEM_UI_FLAG_*). When a touch brings the bars back (visibility becomes showFlags) they are
 * hidden again three seconds later.
 */
public class ActivityHelper {

    private final Activity activity;
    private final int hideFlags;
    private final int showFlags;

    public ActivityHelper(Activity activity, int hideFlags, int showFlags) {
        this.activity = activity;
        this.hideFlags = hideFlags;
        this.showFlags = showFlags;
    }

    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(hideFlags);
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == showFlags) {
                    decor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decor.setSystemUiVisibility(hideFlags);
                        }
                    }, 3000);
                }
            }
        });
    }
}

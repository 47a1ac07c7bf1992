// Stand-in for the maker's ad manager (com.astech.lib.check.ads.AdManager): no ad network, it only
// counts its full-screen shows so tests can see when an ad would have been shown.
package com.astech.lib.check.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public static int shownCount;

    public AdManager(Context context) {
    }

    /** Shows a full-screen ad (here: counts it). */
    public void show(boolean immediately) {
        shownCount++;
    }

    /** Puts a banner into the container (here: nothing). */
    public void showBanner(ViewGroup container) {
    }

    public void attachTo(ViewGroup container) {
        showBanner(container);
    }

    public void destroy() {
    }
}

// Stand-in for the maker's ad manager (com.astech.lib.check.ads.AdManager): no ad network, it only
// counts its calls so tests can see when an ad would have been shown.
package com.astech.lib.check.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public static int shownCount;
    public static int bannerCount;

    protected final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /** Shows a full-screen ad (here: counts it). */
    public void show(boolean immediately) {
        shownCount++;
    }

    /** Puts a banner into the container (here: counts it). */
    public void showBanner(ViewGroup container) {
        bannerCount++;
    }

    public void attachTo(ViewGroup container) {
        showBanner(container);
    }

    public void destroy() {
    }
}

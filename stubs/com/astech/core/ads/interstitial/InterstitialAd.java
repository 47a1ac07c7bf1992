// Stand-in for the maker's interstitial ad (com.astech.core.ads.interstitial.InterstitialAd): an
// AdManager that also loads; nothing is fetched, show() is counted in AdManager.shownCount.
package com.astech.core.ads.interstitial;

import android.content.Context;

import com.astech.lib.check.ads.AdManager;

public class InterstitialAd extends AdManager {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void load(boolean showWhenLoaded) {
    }

    public void show() {
        show(true);
    }
}

package com.lannotra.util;

import android.content.Context;

import com.astech.core.ads.interstitial.InterstitialAd;

/**
 * Makes the app's ad object; it serves both banners and full-screen ads.
 */
public class AdFactory {

    public static InterstitialAd createBannerAd(Context context) {
        return new InterstitialAd(context);
    }
}

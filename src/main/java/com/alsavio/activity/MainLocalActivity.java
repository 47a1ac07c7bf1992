/*
 * Hosts the local-video screen and decides when to show an interstitial ad. onCreate records a
 * screen view, loads MainLocalVideoFragment into the container and preloads an ad. A
 * DirectoryFragment file pick goes to onFileSelected, which starts playback through
 * PlayerLauncher. A RESULT_OK return with request code 100 calls showInterstitialAd, which uses a
 * persisted "ADS_COUNT" counter to decide whether to show the ad.
 */
package com.alsavio.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.astech.core.ads.interstitial.InterstitialAd;
import com.astech.lib.util.Prefs;
import com.alsavio.fragment.MainLocalVideoFragment;
import com.alsavio.fragment.directory.DirectoryFragment;
import com.alsavio.launcher.PlayerLauncher;
import com.frankklein.tubevideo.player.R;
import com.lannotra.util.AdFactory;
import com.lannotra.util.AnalyticsHelper;

import java.io.File;

import me.yokeyword.fragmentation.SupportActivity;

public class MainLocalActivity extends SupportActivity implements DirectoryFragment.OnFileSelectedListener {

    /**
     * Created once in onCreate and loaded again after each show, so an ad is ready for the next
     * call that qualifies.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.trackScreen(this, MainLocalActivity.class.getSimpleName());

        setContentView(R.layout.activity_main_player);
        ButterKnife.bind(this);
        loadRootFragment(R.id.fl_container, MainLocalVideoFragment.newInstance());

        interstitialAd = AdFactory.createBannerAd(this);
        // Loading right away lets the first qualifying return show an ad without waiting.
        interstitialAd.load(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 100 with RESULT_OK counts; other codes and results leave the
            // counter unchanged.
            switch (requestCode) {
                case 100:
                    showInterstitialAd();
                    break;
            }
        }
    }

    public void showInterstitialAd() {
        // The counter is read before the check and raised after it; if it starts at 0, the stored
        // values 2, 5, 8 fall on the third, sixth and ninth call.
        int adsCount = Prefs.getInstance().getInt("ADS_COUNT");

        // Show an ad on every third returned playback
        if (interstitialAd != null && adsCount % 3 == 2) {
            interstitialAd.show();
            // Loading again right after showing prepares the ad for three calls later.
            interstitialAd.load(false);
        }
        // The counter is written on every call, even when no ad is shown or interstitialAd is
        // null, so the cycle always advances.
        Prefs.getInstance().putInt("ADS_COUNT", ++adsCount);
    }

    @Override
    public void onFileSelected(File file) {
        String path = file.getAbsolutePath();
        // The absolute path is passed once through FilenameUtils.getBaseName and once unchanged.
        PlayerLauncher.launchPlayer(this, org.apache.commons.io.FilenameUtils.getBaseName(path), path);
    }
}

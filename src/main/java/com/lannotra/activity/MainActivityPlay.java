/*
 * Runs the main screen: five tabbed fragments, a toolbar and the draggable video player. The
 * player controller is built only once ApiKeyManager reports ready. Fragments call playVideos and
 * hideDraggable, which forward to that controller, and the back and home buttons collapse the
 * player before leaving the screen. The activity also receives EventBus playback and download
 * events and a local broadcast asking for storage permission, and it shows banner ads, including
 * on a counted schedule.
 */
package com.lannotra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.lib.check.ads.AdManager;
import com.astech.lib.check.country.CountryGate;
import com.astech.lib.util.DialogUtil;
import com.astech.lib.util.PermissionUtil;
import com.astech.lib.util.Prefs;
import com.astech.lib.util.ViewUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.adapter.FragmentTitleAdapter;
import com.lannotra.api.ApiKeyManager;
import com.lannotra.entity.VideoInfo;
import com.lannotra.event.DownloadStartedEvent;
import com.lannotra.fragment.DownloadFragment;
import com.lannotra.fragment.HistoryFragment;
import com.lannotra.fragment.PlaylistFragment;
import com.lannotra.fragment.SearchFragment;
import com.lannotra.fragment.TopVideoFragment;
import com.lannotra.service.PlaybackStateEvent;
import com.lannotra.util.AdFactory;
import com.lannotra.util.AnalyticsHelper;
import com.lannotra.util.FileUtils;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class MainActivityPlay extends AppCompatActivity {
    @BindView(R.id.tabs)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private DraggableViewController draggableController;

    protected AdManager adManager;
    private Activity activity;
    private ProgressDialog progressDialog;

    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is tracked before super.onCreate runs.
        AnalyticsHelper.trackScreen(this, MainActivityPlay.class.getSimpleName());
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_play);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initialize();
    }

    protected void initialize() {
        // This registration is undone in onDestroy. It is needed for the two @Subscribe methods to
        // receive events.
        EventBus.getDefault().register(this);

        // The rating prompt is set up only when the country config is enabled. It appears from the
        // third launch, with no wait in days and a reminder interval of 1.
        if (CountryGate.loadConfig().isEnabled()) {

            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(3)
                    .setRemindInterval(1)
                    .setShowLaterButton(false)
                    .setOnClickButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(int i) {
                        }
                    })
                    .monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
        setupToolbar();

        //Get api key then load UI
        ApiKeyManager.getInstance().initialize(new ApiKeyManager.ReadyListener() {
            @Override
            public void onReady() {
                setupViewPager();
                draggableController = new DraggableViewController(MainActivityPlay.this);
                draggableController.setup();
            }
        });

        adManager = AdFactory.createBannerAd(activity);

        // With storage permission already granted, the banner shows at once. Otherwise permission
        // is requested under code 100, and the answer arrives in onRequestPermissionsResult.
        if (PermissionUtil.hasPermissions(this, PermissionUtil.storagePermissions))
            adManager.show(true);
        else
            ActivityCompat.requestPermissions(this, PermissionUtil.storagePermissions, 100);

    }


    //Setup viewpager tabs
    public void setupViewPager() {
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addFragment(SearchFragment.newInstance(), getString(R.string.search));
        adapter.addFragment(DownloadFragment.newInstance(), getString(R.string.download));
        adapter.addFragment(TopVideoFragment.newInstance(), getString(R.string.hot_videos));
        adapter.addFragment(HistoryFragment.newInstance(), getString(R.string.history));
        adapter.addFragment(PlaylistFragment.newInstance(), getString(R.string.playlist));
        viewPager.setAdapter(adapter);

        // A limit equal to the page count keeps all five tab fragments in memory.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //Hide keyboard on swiping through right, left
                ViewUtil.dismissKeyboard(activity);
            }

            @Override
            public void onPageSelected(int i) {
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Passing true makes the tabs refresh when the adapter's data changes.
        tab.setupWithViewPager(viewPager, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so permission requests are
        // handled only while the screen is in the foreground.
        registerStorageReceiver();
        if (draggableController != null) draggableController.exitFullScreen();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar starts hidden; setFullScreen and collapse on the controller later show or
        // hide it. titleText lives inside the toolbar and is updated by setToolbarTitle.
        mToolbar.setVisibility(View.GONE);
        titleText = mToolbar.findViewById(R.id.toolbar_title);
    }



    ////////////////////////////////////////////////////////////
    //RECEIVE REQUEST STORAGE PERMISSION
    /////////////////////////////////////////////////////////////
    private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this one action is added to the filter in registerStorageReceiver.
            switch (intent.getAction()) {
                case "ACTION_REQUEST_STORAGE_PERMISSION":
                    ActivityCompat.requestPermissions(MainActivityPlay.this, PermissionUtil.storagePermissions, 100);
                    break;
            }
        }
    };

    public void registerStorageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REQUEST_STORAGE_PERMISSION");
        LocalBroadcastManager.getInstance(activity).registerReceiver(storageReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (storageReceiver != null)
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(storageReceiver);
    }

    public void playVideos(List<VideoInfo> videoList, int position) {
        draggableController.play(videoList, position);
    }

    public void hideDraggable() {
        draggableController.hide();
    }

    @Override
    public void onBackPressed() {
        // While the player is shown, Back collapses it instead of leaving the screen.
        if (draggableController != null && draggableController.isPlayerVisible()) {
            draggableController.collapse();
            return;
        }
        super.onBackPressed();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home collapses the player, and the event still reaches super afterwards.
                draggableController.collapse();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only when every permission is granted is the download folder shown in a dialog;
                // a denial shows nothing.
                if (PermissionUtil.allGranted(grantResults)) {
                    String message = getString(R.string.storage_permission_granted) + ":\n" +
                            FileUtils.getDownloadPath();
                    new MaterialDialog.Builder(activity)
                            .content(message)
                            .positiveText(R.string.ok)
                            .show();
                }

                break;
        }
    }

    public void showPeriodicAds() {
        int adsCount = Prefs.getInstance().getInt("ADS_COUNT");
        // adManager.show(true) runs only when the count before the increment is 4 mod 6. Starting
        // from 0, that is the 5th, 11th and 17th calls.
        if (adManager != null && adsCount % 6 == 4) {
            adManager.show(true);
        }
        // The pre-increment stores the count plus one, so the schedule carries across calls and
        // restarts through Prefs.
        Prefs.getInstance().putInt("ADS_COUNT", ++adsCount);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 100 is also the permission request code, but the two arrive through different
        // callbacks.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    showPeriodicAds();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released and the EventBus registration from initialize is undone before the
        // activity is destroyed.
        if (adManager != null) adManager.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public int getCurrentTime() {
        return draggableController.getCurrentTime();
    }

    @Subscribe
    public void onServiceStateEvent(PlaybackStateEvent event) {
        // The dialog is created once and reused for later events.
        if (progressDialog == null)
            progressDialog = DialogUtil.createProgressDialog(this);
        // A not-playing event shows "Waiting...". The next playing event, if that dialog is still
        // up, dismisses it, shows a toast and opens the home screen, so playback goes on in the
        // background. A playing event with no dialog showing does nothing.
        if (event.getPlaying()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Toast.makeText(activity, getString(R.string.play_background), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            progressDialog.setMessage("Waiting...");
            progressDialog.show();
        }
    }

    @Subscribe
    public void onShowAdsEvent(DownloadStartedEvent event) {
        if (adManager != null)
            adManager.show(true);
    }
}

/*
 * Robolectric tests of how MainActivityPlay starts: its tabs and pages, the storage permission
 * request and its outcome, the ad counter and the rate dialog. setUp resets the singletons, starts
 * a StandInServer on a free port and points the settings at it. It also zeroes the static
 * AdManager.shownCount and clears AppRate's singleton, so counts and dialogs from earlier tests
 * don't carry over. Activities are built through launch(), which records each controller so
 * tearDown can pause, stop and destroy every one before the server stops.
 */
package com.lannotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.lib.check.ads.AdManager;
import com.astech.lib.util.PermissionUtil;
import com.astech.lib.util.Prefs;
import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.lannotra.adapter.FragmentTitleAdapter;
import com.lannotra.event.DownloadStartedEvent;
import com.lannotra.util.FileUtils;

import hotchemi.android.rate.AppRate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start: tabs, storage permission, the granted dialog, the ad counter and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPlayTest {
    private StandInServer server;
    /**
     * Holds every controller built by launch(); rateDialogWhenConfigEnabled builds six, and all
     * must be torn down.
     */
    private final List<ActivityController<MainActivityPlay>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        server = StandInServer.start(0);
        // Must run before any activity is built, so the activity reads this server's address.
        TestSupport.pointSettingsAt(server);
        // The counter is static and survives across tests, so each test starts counting from 0
        // here.
        AdManager.shownCount = 0;
        // Clears AppRate's static singleton by reflection so the rate state of an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    @After
    public void tearDown() {
        // Activities go down before the server stops, so none is left talking to a stopped server.
        for (ActivityController<MainActivityPlay> controller : started) controller.pause().stop().destroy();
        server.stop();
    }

    private MainActivityPlay launch() {
        // setup() runs create, start, postCreate, resume and visible, so the tabs and pages are
        // attached.
        ActivityController<MainActivityPlay> controller = Robolectric.buildActivity(MainActivityPlay.class).setup();
        started.add(controller);
        return controller.get();
    }

    @Test
    public void startShowsFiveLiveTabsAndAsksForStorage() {
        MainActivityPlay activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PermissionUtil.storagePermissions, request.requestedPermissions);
        // Without storage permission the start shows no ad; periodicAdCounter grants it first and
        // counts one.
        assertEquals(0, AdManager.shownCount);
        // Idles so the pager's pages can attach and create their views.
        TestSupport.idle(300);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Search", "Download", "Hot videos", "History", "Playlist"};
        assertEquals(titles.length, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentTitleAdapter adapter = (FragmentTitleAdapter) pager.getAdapter();
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            Fragment page = adapter.getItem(i);
            // The title is the assertion message, so a failure names the page without a view.
            assertTrue(titles[i], page.isAdded() && page.getView() != null);
        }

        // A denial shows nothing; a grant shows the download path.
        Dialog before = ShadowDialog.getLatestDialog();
        // One denied result in the array is enough to show nothing; only all granted brings the
        // dialog.
        activity.onRequestPermissionsResult(100, PermissionUtil.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // assertSame fails if any new dialog was created by the denial.
        assertSame(before, ShadowDialog.getLatestDialog());
        activity.onRequestPermissionsResult(100, PermissionUtil.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Content is the granted string, a colon, a newline, then the download path.
        assertEquals(activity.getString(R.string.storage_permission_granted) + ":\n" + FileUtils.getDownloadPath(),
                dialog.getContentView().getText().toString());

        // Another screen asks for the permission by local broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_REQUEST_STORAGE_PERMISSION"));
        // Idles so the local broadcast reaches the activity's receiver.
        TestSupport.idle(50);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A different request object proves a second request was made, not the first still
        // recorded.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

        EventBus.getDefault().post(new DownloadStartedEvent());
        // The check follows the post with no idle, so the ad counter is raised on the posting
        // thread.
        assertEquals(1, AdManager.shownCount);
    }

    /** Back before the tabs and the player are ready leaves the activity. */
    @Test
    public void backBeforeReadyLeaves() {
        // Only create() runs, so start and resume never happen and the tabs and player are not set
        // up.
        MainActivityPlay activity = Robolectric.buildActivity(MainActivityPlay.class).create().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The ad shows when the stored count before the increment is 4 mod 6: the 5th, 11th ... return. */
    @Test
    public void periodicAdCounter() {
        // Granted before launch, so the start itself shows an ad.
        TestSupport.grantStorage();
        MainActivityPlay activity = launch();
        assertEquals(1, AdManager.shownCount); // the start with permission
        StringBuilder shownAt = new StringBuilder();
        // The i-th result sees a stored count of i-1, so the counts 4 and 10 fall on i = 5 and i =
        // 11.
        for (int i = 1; i <= 12; i++) {
            int shown = AdManager.shownCount;
            activity.onActivityResult(100, Activity.RESULT_OK, null);
            // Before-and-after comparison records which call showed an ad.
            if (AdManager.shownCount > shown) shownAt.append(i).append(' ');
        }
        assertEquals("5 11 ", shownAt.toString());
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // A cancelled result and another request code leave ADS_COUNT at 12, the number of OK
        // results with code 100.
        assertEquals(12, Prefs.getInstance().getInt("ADS_COUNT"));
    }

    /** Rate dialog: only with the country config enabled, from the third launch on. */
    @Test
    public void rateDialogWhenConfigEnabled() {
        for (int launch = 1; launch <= 3; launch++) {
            launch();
            // A null latest alert dialog means none has been created so far in this test.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // commit() writes synchronously, so the next launch reads the enabled flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("country_config_enabled", true).commit();
        for (int launch = 1; launch <= 3; launch++) {
            launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Comparing booleans checks both ways: no showing dialog on launches 1 and 2, a
            // showing one on launch 3.
            assertEquals(launch == 3, dialog != null && dialog.isShowing());
        }
    }
}

/*
 * Drives the video player under Robolectric: a local clip chosen in MainLocalActivity launches
 * PlayerActivity for a result, and the first test checks play and pause, seeking, the overlay's
 * auto-hide, the background-play setting, full-screen orientation and back handling. It then
 * checks that returns to the main screen are counted toward an interstitial, and that a VIEW
 * intent or a new intent plays a file too. A second test checks that a cancelled return leaves the
 * count alone, and a third checks time formatting. Player state reaches the views only as the main
 * looper runs, so the helpers advance its fake clock in 10 ms steps.
 */
package com.alsavio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsavio.activity.MainLocalActivity;
import com.alsavio.activity.PlayerActivity;
import com.alsavio.orientation.TimeFormatter;
import com.astech.lib.check.ads.AdManager;
import com.astech.lib.util.Prefs;
import com.frankklein.tubevideo.player.R;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.view.IconicsImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * TemporaryFolder deletes its files after each test, so the clip copies do not carry over to
     * later tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ExoPlayer works on its own thread, timed by the (fake) clock: advance it in small steps. */
    private static void idle(long ms) {
        // Runs ms / 10 steps, rounded up: idle(200) runs 20 steps of 10 ms, and idle(5) still runs
        // one step.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The condition is checked before each round, so a condition that is already true returns
     * without running the looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each 10 ms of fake clock plus 5 ms of real sleep, so the player's
        // own thread can make progress; the wait is about 3 s of fake time at most.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // Checks the condition once more, so a timeout fails the test here instead of letting
        // later assertions fail.
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the drawable to its IIcon, so it can be compared with the GoogleMaterial icon
     * constants.
     */
    private static IIcon icon(Activity a, int id) {
        return ((IconicsImageView) a.findViewById(id)).getIcon().getIcon();
    }

    /** Starts the player for the intent and waits until it shows the clip's title and length. */
    private static ActivityController<PlayerActivity> start(Intent intent) throws InterruptedException {
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // The player shows the file name without its extension as the title, so both texts show
        // that the clip has loaded, not only that the views exist.
        await(() -> text(c.get(), R.id.totalTimeTv).equals("00:02") && text(c.get(), R.id.video_title).equals("clip"));
        return c;
    }

    @Test
    public void playsLocalClipWithItsControls() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        // REPLACE_EXISTING is needed because newFile has already created the target as an empty
        // file.
        Files.copy(getClass().getResourceAsStream("/standin/media.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MainLocalActivity main = Robolectric.buildActivity(MainLocalActivity.class).setup().get();
        // shownCount is static, so it is reset here to keep the ad counts asserted below
        // independent of earlier tests.
        AdManager.shownCount = 0;

        main.onFileSelected(clip);
        // The player is started for a result with request code 100, and its launch intent is
        // reused later to deliver results back to main.
        ShadowActivity.IntentForResult launch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, launch.requestCode);
        PlayerActivity p = start(launch.intent).get();
        // The player starts playing without a tap, so the pause icon shows first.
        assertEquals(GoogleMaterial.Icon.gmd_pause_circle_filled, icon(p, R.id.playImg));

        // play / pause toggles, the icon and keep-screen-on follow
        p.findViewById(R.id.playBtn).performClick();
        assertEquals(GoogleMaterial.Icon.gmd_play_circle_filled, icon(p, R.id.playImg));
        assertFalse(p.findViewById(R.id.root).getKeepScreenOn());
        p.findViewById(R.id.playBtn).performClick();
        assertEquals(GoogleMaterial.Icon.gmd_pause_circle_filled, icon(p, R.id.playImg));
        // The third tap leaves the player paused for the seek and overlay checks that follow.
        p.findViewById(R.id.playBtn).performClick();

        // dragging the seek bar seeks; forward / back move 10 s from there
        SeekBar seekBar = p.findViewById(R.id.seekBar);
        // The listener is called directly, as a user's drag would call it; progress is in
        // milliseconds, so 1500 shows as 00:01 because seconds are truncated.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("00:01", text(p, R.id.currentTimeTv));
        p.findViewById(R.id.forwardBtn).performClick();
        // 1.5 s + 10 s = 11.5 s shows as 00:11, even though the clip is only 00:02 long.
        assertEquals("00:11", text(p, R.id.auto_hide_tv));
        p.findViewById(R.id.backwardBtn).performClick();
        // 11.5 s - 10 s = 1.5 s, shown as 00:01 again.
        assertEquals("00:01", text(p, R.id.auto_hide_tv));
        idle(200);

        // paused, a tap shows the overlay until the next tap
        View overlay = p.findViewById(R.id.overlayLayout);
        View root = p.findViewById(R.id.root);
        // While paused, the first tap hides the visible overlay and the second shows it; 5 s later
        // it is still visible.
        root.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        root.performClick();
        idle(5000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // playing, it hides 4 s after a show (the end of the clip shows the play icon)
        p.findViewById(R.id.playBtn).performClick();
        // From 1.5 s, the clip runs to its end, and the play icon returns there.
        await(() -> icon(p, R.id.playImg) == GoogleMaterial.Icon.gmd_play_circle_filled);
        // The first tap hides the overlay and the second shows it again, which starts the hide
        // delay from now.
        root.performClick();
        root.performClick();
        // Visible at 3.9 s and gone by 4.1 s, which brackets the 4 s delay.
        idle(3900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(200);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // the background toggle says ON / OFF and is stored
        boolean background = Prefs.getInstance().getBoolean("PLAY_BACKGROUND");
        // The starting value is read rather than assumed; alpha is 1 for on and 0.5 for off,
        // compared with delta 0.
        assertEquals(background ? 1f : 0.5f, p.findViewById(R.id.backgroundPlayImg).getAlpha(), 0);
        // Two taps check both directions and leave the setting as it was found.
        for (int i = 0; i < 2; i++) {
            p.findViewById(R.id.backgroundPlay).performClick();
            background = !background;
            assertEquals("Play in background: " + (background ? "ON" : "OFF"), text(p, R.id.auto_hide_tv));
            assertEquals(background, Prefs.getInstance().getBoolean("PLAY_BACKGROUND"));
        }

        // full screen is landscape; back first returns to portrait, then leaves with RESULT_OK
        p.findViewById(R.id.fullScreenBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        assertEquals(GoogleMaterial.Icon.gmd_fullscreen_exit, icon(p, R.id.fullScreenImg));
        // The first back press only leaves full screen, so the activity is not finishing yet.
        p.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        // every third return shows the interstitial
        for (int i = 1; i <= 3; i++) {
            // Traces each RESULT_OK return: returns 1 and 2 show nothing, and return 3 shows one
            // interstitial.
            shadowOf(main).receiveResult(launch.intent, Activity.RESULT_OK, null);
            assertEquals(i == 3 ? 1 : 0, AdManager.shownCount);
        }

        // a VIEW intent for the file plays it too
        ActivityController<PlayerActivity> c = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip)));
        PlayerActivity v = c.get();

        // a new file while one plays starts from its beginning
        seekBar = v.findViewById(R.id.seekBar);
        // Moves away from 0 first, so the 00:00 after the new intent shows a restart and not an
        // unmoved position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        File other = tmp.newFile("other.mp4");
        // Same media under another name, so only the title tells the two files apart.
        Files.copy(clip.toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An activity is paused before it receives a new intent, then resumed; the controller
        // repeats that order.
        c.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(other))).resume();
        await(() -> text(v, R.id.video_title).equals("other"));
        assertEquals("00:00", text(v, R.id.currentTimeTv));
        // The toolbar back button finishes with RESULT_OK, as the system back does.
        v.findViewById(R.id.backBtn).performClick();
        assertTrue(v.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
    }

    @Test
    public void onlyOkReturnsFromThePlayerCount() {
        MainLocalActivity main = Robolectric.buildActivity(MainLocalActivity.class).setup().get();
        AdManager.shownCount = 0;
        // Starts the counter at 4, so the trace below runs 5, 6, 7 and shows the ad only on the
        // call that reaches 6.
        Prefs.getInstance().putInt("ADS_COUNT", 4);
        // The file need not exist: only the launch intent is used, to deliver the result.
        main.onFileSelected(new File("/sdcard/Movies/a.mp4"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED return leaves the counter at 4.
        assertEquals(4, Prefs.getInstance().getInt("ADS_COUNT"));
        main.showInterstitialAd();
        assertEquals(0, AdManager.shownCount);
        main.showInterstitialAd();
        assertEquals(1, AdManager.shownCount);
        main.showInterstitialAd();
        assertEquals(1, AdManager.shownCount);
        assertEquals(7, Prefs.getInstance().getInt("ADS_COUNT"));
    }

    @Test
    public void formatsElapsedTime() {
        // 999 ms is truncated to 00:00; 65000 ms is 1 min 5 s; 3661000 ms is 1 h 1 min 1 s, and
        // the hour field has no zero padding.
        assertEquals("00:00", TimeFormatter.formatDuration(999));
        assertEquals("01:05", TimeFormatter.formatDuration(65000));
        assertEquals("1:01:01", TimeFormatter.formatDuration(3661000));
    }
}

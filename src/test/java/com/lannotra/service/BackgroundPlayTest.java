/*
 * Robolectric tests of background play in LannoTraService. Each test builds three videos whose
 * images sit on StandInServer, stores a play mode under KEY_MEDIA_PLAY_MODE, starts the service
 * through ServiceLauncher and creates it from the recorded intent. The test object subscribes to
 * EventBus and counts playing states in ready, which tests wait on; waitFor pumps the main looper
 * and sleeps so work on other threads can finish. Notification helpers inflate the posted
 * notification's RemoteViews to read its texts and play/pause picture and to click its buttons,
 * while the service's private fields are read by reflection. The last test starts playback from
 * MainActivityPlay's background button instead.
 */
package com.lannotra.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.api.YouTubeService;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;
import com.lannotra.util.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background play: LannoTraService against the stand-in server, driven as the notification drives it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {

    private Application app;
    private StandInServer server;
    private final List<VideoInfo> videos = new ArrayList<>();
    private ServiceController<LannoTraService> controller;
    /**
     * Counts across the whole test and is never reset between service starts, so
     * endOfVideoFollowsPlayMode waits on running totals 2, 4 and 5.
     */
    private int ready;

    @Subscribe
    public void onState(PlaybackStateEvent e) {
        // Only playing states count; paused states leave the total alone.
        if (e.getPlaying()) ready++;
    }

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        // Written directly rather than through pointSettingsAt; commit() is synchronous, so the
        // service reads these URLs at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("extractor_base_url", server.baseUrl())
                .putString("country_config_server_url", server.baseUrl() + "api/info/").commit();
        String[][] rows = {{"vid001", "Morning Music Mix"}, {"vid002", "Relaxing Piano Music"}, {"vid003", "Rock Music Live"}};
        for (String[] r : rows) {
            // Each video has id, title, an image URL under the server's img/ path and channel
            // "Tube Music"; the other strings are empty and the numbers zero.
            videos.add(new VideoInfo(r[0], r[1], "", server.baseUrl() + "img/" + r[0] + ".png", "", "Tube Music", "", "", 0, 0, 0, 0));
        }
        // Unregistered in tearDown; otherwise the default bus would keep this test object and
        // count into it later.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Destroys only a service still running, since some tests destroy it themselves.
        if (LannoTraService.isRunning()) controller.destroy();
        server.stop();
    }

    private void mode(int index) {
        // Written before the service starts so it plays under this mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("KEY_MEDIA_PLAY_MODE", index).commit();
    }

    /** Starts the service as ServiceLauncher does; Robolectric only records startService, so the test creates it. */
    private LannoTraService start(int index) {
        ServiceLauncher.startPlaylist(app, new VideoPlaylist(videos, index), 0);
        return create(shadowOf(app).getNextStartedService());
    }

    private LannoTraService create(Intent intent) {
        // create() then startCommand with flags 0 and start id 1, the two steps Robolectric only
        // recorded for startService.
        controller = Robolectric.buildService(LannoTraService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 20 ms looper time and a 5 ms real sleep: at most 8 s of looper time
        // and about 2 s of wall time. The sleep lets work on other threads post back; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private void waitReady(int count) throws InterruptedException {
        waitFor(() -> ready >= count);
    }

    private int index(LannoTraService service) {
        // The current index of the service's private playlist field.
        return ((VideoPlaylist) ReflectionHelpers.getField(service, "playlist")).getCurrentIndex();
    }

    private SimpleExoPlayer player(LannoTraService service) {
        return ReflectionHelpers.getField(service, "player");
    }

    private Notification notification() {
        // The service's notification is posted under id 1.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String shown(int id) {
        // Each call inflates the RemoteViews afresh, so it reads the latest posted notification.
        View v = notification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the notification's play/pause button shows the play picture. */
    private boolean showsPlay() {
        View v = notification().contentView.apply(app, new FrameLayout(app));
        // Compares the resource the drawable was created from with ic_action_play.
        return shadowOf(((ImageView) v.findViewById(R.id.playPauseImage)).getDrawable()).getCreatedFromResId() == R.drawable.ic_action_play;
    }

    /** Taps a button of the shown notification: its PendingIntent broadcast, relayed by MyBroadcastReceiver. */
    private void tap(int id) {
        notification().contentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
    }

    private void tapAndIdle(int id) {
        tap(id);
        // Idles so the relayed broadcast is delivered and handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsQueueInBackgroundAndObeysNotification() throws Exception {
        mode(3); // NONE, so the short clip's end moves nothing
        // Starts at index 1, "Relaxing Piano Music".
        LannoTraService service = start(1);
        waitReady(1);
        assertTrue(player(service).getPlayWhenReady());
        waitFor(() -> notification() != null && "Relaxing Piano Music".equals(shown(R.id.tvName)));
        assertEquals("Tube Music", shown(R.id.artistName));

        tapAndIdle(R.id.playPauseBtn);
        // A pause clears playWhenReady at once, while the notification picture changes only after
        // a repost, hence waitFor.
        assertFalse(player(service).getPlayWhenReady());
        waitFor(this::showsPlay);
        tapAndIdle(R.id.playPauseBtn);
        assertTrue(player(service).getPlayWhenReady());
        waitFor(() -> !showsPlay());

        // Next after a pause plays. Pause and play announce ready again, so the ready count can't tell the next video's load.
        tapAndIdle(R.id.playPauseBtn);
        waitFor(this::showsPlay);
        tapAndIdle(R.id.nextBtn);
        // Next from index 1 moves to 2 and sets playWhenReady again, although the player was
        // paused.
        assertEquals(2, index(service));
        assertTrue(player(service).getPlayWhenReady());
        waitFor(() -> !showsPlay());
        // Back is ignored while loadingUrl is true (see nextAndBackAreIgnoredWhileUrlLoads), so
        // the test waits for it to clear.
        waitFor(() -> !(boolean) ReflectionHelpers.getField(service, "loadingUrl"));
        waitFor(() -> "Rock Music Live".equals(shown(R.id.tvName)));
        tapAndIdle(R.id.backBtn);
        // Back moves from index 2 to 1.
        assertEquals(1, index(service));
        waitFor(() -> "Relaxing Piano Music".equals(shown(R.id.tvName)));

        tapAndIdle(R.id.closeBtn);
        // Close stops the service and clears notifications, but Robolectric only records stopSelf,
        // so the test destroys it.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        controller.destroy();
        // isRunning turns false only after onDestroy has run.
        assertFalse(LannoTraService.isRunning());
    }

    @Test
    public void endOfVideoFollowsPlayMode() throws Exception {
        mode(0); // NORMAL: the next one, wrapping
        LannoTraService service = start(2);
        // Two playing states: the start at index 2, then the next video after the clip ends; index
        // 2 wraps to 0.
        waitReady(2);
        assertEquals(0, index(service));
        controller.destroy();

        mode(1); // REPEAT_ONE: the same one again
        service = start(1);
        // Two more playing states, for the start and the replay, bring the total to 4; the index
        // stays 1.
        waitReady(4);
        assertEquals(1, index(service));
        controller.destroy();

        mode(3); // NONE: stops, the notification offers play
        service = start(0);
        waitReady(5);
        LannoTraService none = service;
        // State 4 is ExoPlayer's ended state.
        waitFor(() -> player(none).getPlaybackState() == 4);
        waitFor(this::showsPlay);
        // Idles another 50 rounds of 20 ms, one second of looper time, to show nothing starts
        // again: ready stays 5 and index 0.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(5, ready);
        assertEquals(0, index(service));
    }

    @Test
    public void nextAndBackAreIgnoredWhileUrlLoads() throws Exception {
        mode(3);
        LannoTraService service = start(0);
        waitReady(1);
        waitFor(() -> notification() != null);
        // The three taps are delivered together by the one idle below; the first sets off loading,
        // the two after it arrive while loading and change nothing, so the index ends at 1.
        tap(R.id.nextBtn); // starts loading the next URL
        tap(R.id.nextBtn);
        tap(R.id.backBtn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, index(service));
        // Once index 1 plays, loading is over and back takes effect, returning to 0.
        waitReady(2);
        tapAndIdle(R.id.backBtn);
        assertEquals(0, index(service));
    }

    @Test
    public void backgroundButtonHandsQueueToServiceThenGoesHome() throws Exception {
        // Needed here as well, since this test runs the activity, which reads the settings through
        // TestSupport.
        TestSupport.pointSettingsAt(server);
        Preferences.saveLastVideoList(new YouTubeService().getVideosById(Arrays.asList("vid001", "vid002", "vid003")));
        MainActivityPlay activity = TestSupport.startMainActivityPlay(server).get();
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recyclerView);
        // Taps the second row, index 1, which opens the panel with vid002.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idle(100);

        activity.findViewById(R.id.btnBackgroundPlay).performClick();
        TestSupport.idle(50);
        // The button shows a dialog while it hands the queue to the service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(app).getNextStartedService();
        // Other services may have been started first; pops recorded intents until the one for
        // LannoTraService.
        while (!LannoTraService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        VideoPlaylist queue = (VideoPlaylist) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
        assertEquals(3, queue.getVideos().size());
        // The queue carries all three videos and the tapped index 1.
        assertEquals(1, queue.getCurrentIndex());
        // The activity's intent is only recorded, so the test creates the service from it.
        create(intent);
        waitReady(1);
        // Once the service plays, the dialog is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Skips other started activities until the one with CATEGORY_HOME, which sends the user to
        // the home screen.
        while (!home.hasCategory(Intent.CATEGORY_HOME)) {
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_MAIN, home.getAction());
    }
}

/*
 * Robolectric tests of the player panel in MainActivityPlay. setUp fetches three videos from
 * StandInServer with YouTubeService and saves them as the last list, so the Search page shows
 * them, then starts the activity. Helpers reach into pager pages (R.id.viewpager for the main
 * tabs, R.id.pager for the panel's Info and Playing pages), the StandInPlayer of the YouTube
 * fragment and the Playing list's highlighted row. One test taps a row and drives the Info page,
 * sharing, next and previous, full screen and back. The other cycles the repeat modes, restarts
 * the activity and checks what each mode does at a video's end.
 */
package com.lannotra.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.astech.lib.util.Prefs;
import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment.StandInPlayer;
import com.lannotra.api.YouTubeService;
import com.lannotra.customView.DraggableView;
import com.lannotra.entity.VideoInfo;
import com.lannotra.util.Preferences;
import com.lannotra.util.VideoConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Play and controls: the draggable panel, Info / Playing tabs, next / previous, repeat modes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPanelTest {
    private StandInServer server;
    /**
     * Replaced by start() when a test restarts the activity; tearDown destroys whichever is
     * current.
     */
    private ActivityController<MainActivityPlay> controller;
    private MainActivityPlay activity;
    private List<VideoInfo> videos;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        server = StandInServer.start(0);
        TestSupport.pointSettingsAt(server);
        // The Search tab shows the last saved list: three videos from the stand-in server.
        videos = new YouTubeService().getVideosById(Arrays.asList("vid001", "vid002", "vid003"));
        // Saved before start() so the activity finds the list when it creates its Search page.
        Preferences.saveLastVideoList(videos);
        start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // unregisters its receivers from the app-wide LocalBroadcastManager
        server.stop();
    }

    private void start() {
        // Shared by setUp and the restart in the repeat test, so activity always refers to the
        // current instance.
        controller = TestSupport.startMainActivityPlay(server);
        activity = controller.get();
    }

    private View page(int pagerId, int position) {
        ViewPager pager = activity.findViewById(pagerId);
        // getItem returns the adapter's fragment for that position; its view is null if the page
        // was never created.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private void tapSecondSearchRow() {
        RecyclerView list = page(R.id.viewpager, 0).findViewById(R.id.recyclerView);
        // Three rows, one for each video saved in setUp.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 is the second saved video, vid002; the holder exists only because the row is
        // laid out.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idles so loading the video and opening the panel finish before the caller asserts.
        TestSupport.idle(100);
    }

    private StandInPlayer player() {
        return ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment)).getPlayer();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(50);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int highlighted() {
        RecyclerView list = page(R.id.pager, 1).findViewById(R.id.recyclerView);
        // Measures and lays out at 1000 by 5000 so every row is bound; otherwise
        // findViewHolderForAdapterPosition can return null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        int found = -1;
        // The last row whose card colour equals cyan_100 is returned; -1 when none is highlighted.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CardView card = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view);
            if (card.getCardBackgroundColor().getDefaultColor() == activity.getResources().getColor(R.color.cyan_100)) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void tapPlaysInPanelWithInfoPlayingAndWrappingControls() {
        // A shuffle before any playlist plays nothing.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_CONTROLLER_SHUFFLE_VIDEO"));
        TestSupport.idle(20);
        // assertNotEquals accepts either GONE or INVISIBLE for a panel never opened.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.draggable_view).getVisibility());
        tapSecondSearchRow();
        DraggableView panel = activity.findViewById(R.id.draggable_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.isMaximized());
        VideoInfo second = videos.get(1);
        assertEquals(second.getVideoId(), player().getVideoId());
        assertTrue(player().isPlaying());
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        assertEquals(second.getTitle(), text(activity.getToolbar(), R.id.toolbar_title));

        View info = page(R.id.pager, 0);
        assertEquals(second.getTitle(), text(info, R.id.video_title));
        assertEquals(second.getChannelName(), text(info, R.id.channelName));
        assertEquals(second.getDescription(), text(info, R.id.video_description));
        // View and like counts are both formatted with viewCountFormat before display.
        assertEquals(VideoConstants.viewCountFormat.format(second.getViewCount()), text(info, R.id.video_view_count));
        assertEquals(VideoConstants.viewCountFormat.format(second.getLikeCount()), text(info, R.id.video_like_count));
        assertEquals(second.getPublishDate(), text(info, R.id.publishDate));
        info.findViewById(R.id.shareBtn).performClick();
        // Pops the share intent that the button started.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.youtube.com/watch?v=" + second.getVideoId(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The Playing page lists the whole saved list, not only the tapped video.
        RecyclerView playing = page(R.id.pager, 1).findViewById(R.id.recyclerView);
        assertEquals(3, playing.getAdapter().getItemCount());
        // Row 1 is highlighted because the tapped video is the second one.
        assertEquals(1, highlighted());

        // Next and previous wrap: 2nd -> 3rd -> 1st, then back to the 3rd.
        click(R.id.btnNext);
        // Index 1 moves to 2, then 2 wraps to 0, and previous from 0 wraps back to 2.
        assertEquals("vid003", player().getVideoId());
        click(R.id.btnNext);
        assertEquals("vid001", player().getVideoId());
        assertEquals(0, highlighted());
        click(R.id.btnPrevious);
        assertEquals("vid003", player().getVideoId());
        assertEquals(2, highlighted());
        assertEquals(videos.get(2).getTitle(), text(activity.getToolbar(), R.id.toolbar_title));

        // Full screen from the player hides the toolbar; back leaves full screen, then minimises, then leaves.
        player().setFullscreen(true);
        TestSupport.idle(50);
        assertEquals(View.GONE, activity.getToolbar().getVisibility());
        activity.onBackPressed();
        TestSupport.idle(50);
        assertFalse(player().isFullscreen());
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        assertTrue(panel.isMaximized());
        activity.onBackPressed();
        TestSupport.idle(100);
        // The second back only minimises the panel; the activity stays.
        assertFalse(panel.isMaximized());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatModesCycleSurviveRestartAndRuleTheEnd() {
        TextView label = activity.findViewById(R.id.repeatText);
        assertEquals("Repeat ALL", label.getText().toString()); // nothing stored yet: ordinal 0
        String[] next = {"Repeat ONE", "SHUFFLE all", "NO repeat"};
        // Each click moves to the next mode and stores its ordinal under KEY_MEDIA_PLAY_MODE: ALL
        // 0, ONE 1, SHUFFLE 2, NONE 3.
        for (int i = 0; i < next.length; i++) {
            click(R.id.btnRepeat);
            assertEquals(next[i], label.getText().toString());
            assertEquals(i + 1, Prefs.getInstance().getInt("KEY_MEDIA_PLAY_MODE"));
        }
        // A full destroy and a new activity, so the label can only come from the stored ordinal 3.
        controller.pause().stop().destroy();
        start();
        label = activity.findViewById(R.id.repeatText);
        assertEquals("NO repeat", label.getText().toString());

        // Plays vid002 under mode NONE.
        tapSecondSearchRow();
        // NONE: the video just ends.
        endVideo();
        assertEquals("vid002", player().getVideoId());
        assertFalse(player().isPlaying());
        // ALL: the next one plays.
        click(R.id.btnRepeat);
        // From NONE (3) the next click wraps back to ALL (0).
        assertEquals("Repeat ALL", label.getText().toString());
        // Rewinds the ended vid002 so one full clip duration in endVideo brings it to its end
        // again.
        player().seekToMillis(0);
        endVideo();
        assertEquals("vid003", player().getVideoId());
        assertTrue(player().isPlaying());
        // ONE: the same video starts over.
        click(R.id.btnRepeat);
        endVideo();
        assertEquals("vid003", player().getVideoId());
        assertTrue(player().isPlaying());
        // A position under 1000 ms shows the video began again rather than continuing.
        assertTrue(player().getCurrentTimeMillis() < 1000);
    }

    private void endVideo() {
        // Advances the main looper clock by one clip duration, then idles so the end handling
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInPlayer.DURATION_MILLIS));
        TestSupport.idle(100);
    }
}

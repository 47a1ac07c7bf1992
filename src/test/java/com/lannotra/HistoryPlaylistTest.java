/*
 * Drives MainActivityPlay under Robolectric to check the History tab and the playlist tab end to
 * end, then checks both what the lists show and what the DaoSession tables hold. Each test starts
 * from reset singletons, a fresh StandInServer and a newly started activity, and stops the server
 * afterwards. Actions go through row popup menus and MaterialDialogs. Helpers find a fragment by
 * type, force a layout to read row texts, pick a row by its title, and press the positive button
 * of the latest dialog. Checks poll with TestSupport.waitUntil instead of asserting right after a
 * click.
 */
package com.lannotra;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.data.DaoManager;
import com.lannotra.data.PlaylistActions;
import com.lannotra.entity.DaoSession;
import com.lannotra.entity.HistoryEntry;
import com.lannotra.entity.NamedItem;
import com.lannotra.entity.VideoInfo;
import com.lannotra.fragment.HistoryFragment;
import com.lannotra.fragment.PlaylistFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History tab and playlists, from MainActivityPlay against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPlaylistTest {


    private StandInServer server;
    private MainActivityPlay activity;

    @Before
    public void setUp() {
        // Reset comes first so that no singleton state from an earlier test reaches the activity
        // started below.
        TestSupport.resetSingletons();
        server = StandInServer.start(0);
        // get() unwraps the controller, since this class only needs the running activity.
        activity = TestSupport.startMainActivityPlay(server).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyListsPlayedVideosAndItsMenuDeletesClearsAndAddsToPlaylist() {
        // Both plays take this same list; the index passed to playVideos picks which of the two
        // starts.
        List<VideoInfo> list = Arrays.asList(video("vid001", "Morning Music Mix"), video("vid002", "Relaxing Piano Music"));
        RecyclerView history = fragment(HistoryFragment.class).getView().findViewById(R.id.recyclerView);
        activity.playVideos(list, 0);
        waitShown(history, R.id.textView, "Morning Music Mix");
        // History lists the newest entry first, which is why the next check expects the piano
        // video above the morning mix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a later watched-at time
        activity.playVideos(list, 1);
        waitShown(history, R.id.textView, "Relaxing Piano Music", "Morning Music Mix");

        // Delete removes only that row's entry, so one row is left both in the list and in the
        // VideoItem table.
        TestSupport.pickMenuItem(row(history, "Relaxing Piano Music").findViewById(R.id.popup_button), R.id.item_delete);
        waitShown(history, R.id.textView, "Morning Music Mix");
        assertTrue(TestSupport.waitUntil(() -> db().getVideoItemDao().count() == 1));

        // "New Playlist" with a blank name creates nothing; with a name it creates the playlist and adds the video.
        for (String name : new String[]{"   ", "Road Trip"}) {
            // The menu is reopened on each pass because the positive click of the previous pass
            // closed the dialogs.
            TestSupport.pickMenuItem(row(history, "Morning Music Mix").findViewById(R.id.popup_button), R.id.item_add_playlist);
            choose("New Playlist");
            // After choose() the newest dialog is the name prompt, so dialog() returns the input
            // dialog here.
            dialog().getInputEditText().setText(name);
            ok(dialog());
        }
        // One link row means the blank pass created no playlist and added no video.
        assertTrue(TestSupport.waitUntil(() -> db().getVideoPlaylistDao().count() == 1));
        assertEquals(Arrays.asList("Road Trip"), names());
        ListView playlists = fragment(PlaylistFragment.class).getView().findViewById(R.id.listView);
        // The playlist tab shows the count in the singular form for one video.
        waitShown(playlists, R.id.number_of_video, "1 video");
        // A second add of the same video to that playlist changes nothing.
        TestSupport.pickMenuItem(row(history, "Morning Music Mix").findViewById(R.id.popup_button), R.id.item_add_playlist);
        choose("Road Trip");
        // A fixed idle is used because the expected outcome is that nothing changes, which there
        // is no state to poll for.
        TestSupport.idle(100);
        assertEquals(1, db().getVideoPlaylistDao().count());

        // Delete-all is reached from any row's menu and asks for confirmation, so ok() follows;
        // afterwards the list must have no rows and the table no entries.
        TestSupport.pickMenuItem(row(history, "Morning Music Mix").findViewById(R.id.popup_button), R.id.item_delete_all);
        ok(dialog());
        waitShown(history, R.id.textView);
        assertTrue(TestSupport.waitUntil(() -> db().getVideoItemDao().count() == 0));
    }

    @Test
    public void playlistTabCreatesCountsRenamesOpensRemovesAndDeletes() {
        PlaylistFragment tab = fragment(PlaylistFragment.class);
        ListView list = tab.getView().findViewById(R.id.listView);
        // The blank name in the middle is dropped, so only Rock and Piano appear, in creation
        // order.
        for (String name : new String[]{"Rock", " ", "Piano"}) {
            tab.getView().findViewById(R.id.create_playlist).performClick();
            // The short idle lets the create dialog show before dialog() fetches it.
            TestSupport.idle(20);
            dialog().getInputEditText().setText(name);
            ok(dialog());
        }
        waitShown(list, R.id.title, "Rock", "Piano");
        waitShown(list, R.id.number_of_video, "0 video", "0 video");
        // Adds vid001 and vid003 to Rock and vid001 to Piano, for counts of 2 and 1; titles are
        // set to the ids, so the names seen later in the opened playlist come from the lookup by
        // id.
        for (String[] add : new String[][]{{"vid001", "Rock"}, {"vid003", "Rock"}, {"vid001", "Piano"}}) {
            PlaylistActions.showAddToPlaylist(activity, video(add[0], add[0]));
            choose(add[1]);
        }
        // Two videos give the plural form, one the singular.
        waitShown(list, R.id.number_of_video, "2 videos", "1 video");

        // Rename: OK stays disabled until the text is edited.
        TestSupport.pickMenuItem(row(list, "Rock").findViewById(R.id.popup_button), R.id.rename);
        MaterialDialog rename = dialog();
        assertFalse(rename.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((TextView) rename.getCustomView().findViewById(R.id.create_playlist_editText)).setText("Rock Live");
        assertTrue(rename.getActionButton(DialogAction.POSITIVE).isEnabled());
        ok(rename);
        waitShown(list, R.id.title, "Rock Live", "Piano");
        // Renaming keeps the playlist's row, so it stays first in the table order.
        assertEquals(Arrays.asList("Rock Live", "Piano"), names());

        // Opening a playlist fetches its videos by id; remove drops one video from that playlist only.
        MaterialDialog before = dialog();
        // A new dialog instance as the latest one proves that tapping position 0 opened a
        // playlist.
        list.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> dialog() != before));
        RecyclerView videos = dialog().getRecyclerView();
        waitShown(videos, R.id.title, "Morning Music Mix", "Rock Music Live");
        row(videos, "Morning Music Mix").findViewById(R.id.removeBtn).performClick();
        waitShown(videos, R.id.title, "Rock Music Live");
        // With ids 1 for Rock and 2 for Piano, removing vid001 from Rock leaves Rock's vid003 and
        // Piano's own vid001 link.
        assertTrue(TestSupport.waitUntil(() -> links().equals(Arrays.asList("1:vid003", "2:vid001"))));
        // Both playlists now hold one video each.
        waitShown(list, R.id.number_of_video, "1 video", "1 video");
        row(videos, "Rock Music Live").performClick(); // plays the playlist and closes the dialog
        TestSupport.idle(100);
        // No newer dialog was shown, so dialog() still returns the playlist dialog, which must be
        // closed.
        assertFalse(dialog().isShowing());
        // The tapped row, not the removed one, is what plays and goes to History.
        assertTrue(TestSupport.waitUntil(() -> db().getVideoItemDao().count() == 1));
        assertEquals("vid003", db().getVideoItemDao().loadAll().get(0).getVideoId());

        // Deleting a playlist removes only its own entries.
        TestSupport.pickMenuItem(row(list, "Piano").findViewById(R.id.popup_button), R.id.item_delete);
        // Deleting a playlist asks for confirmation first.
        ok(dialog());
        waitShown(list, R.id.title, "Rock Live");
        // Piano's link 2:vid001 goes with it while Rock's 1:vid003 stays.
        assertTrue(TestSupport.waitUntil(() -> links().equals(Arrays.asList("1:vid003"))));
    }

    private static VideoInfo video(String id, String title) {
        // Only the id and title vary; the other string fields are empty and the numeric ones zero.
        return new VideoInfo(id, title, "", "", "", "Tube Music", "", "", 0, 0, 0, 0);
    }

    private DaoSession db() {
        // Reads go through DaoManager.getInstance with this activity, so the assertions read the
        // same session the app writes to.
        return DaoManager.getInstance(activity).getRootDao();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names come back in loadAll order, which the assertions above compare against creation
        // order.
        for (NamedItem item : db().getPlaylistDao().loadAll()) names.add(item.getName());
        return names;
    }

    /** Link rows as "playlistId:videoId". */
    private List<String> links() {
        List<String> links = new ArrayList<>();
        // The query has no conditions, so every link row is listed.
        for (HistoryEntry e : db().getVideoPlaylistDao().queryBuilder().list()) links.add(e.getPlaylistId() + ":" + e.getVideoId());
        return links;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of that type wins; with none, an AssertionError naming the type
            // fails the test.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out and returns the text of view id in each row. */
    private static List<String> shown(ViewGroup list, int id) {
        // A forced measure and layout at 1080 by 1920 makes the list bind its rows to the current
        // data before the children are read.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView with that id, or the read fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void waitShown(ViewGroup list, int id, String... texts) {
        List<String> expected = Arrays.asList(texts);
        // The waitUntil result is ignored; the assertEquals after it reports the expected and
        // actual texts when the wait times out.
        TestSupport.waitUntil(() -> shown(list, id).equals(expected));
        assertEquals(expected, shown(list, id));
    }

    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // History rows carry their title in textView and playlist rows in title, so the first
            // one present is used.
            TextView text = row.findViewById(R.id.textView) != null ? row.findViewById(R.id.textView) : row.findViewById(R.id.title);
            // Only rows already laid out are searched, so a caller runs waitShown or a layout
            // first.
            if (title.equals(text.getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static MaterialDialog dialog() {
        // The latest dialog Robolectric tracked is cast, so a dialog of another type would throw
        // here.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(String playlist) {
        MaterialDialog d = dialog();
        // The playlist name must be among the dialog's items; indexOf gives -1 otherwise.
        d.setSelectedIndex(d.getItems().indexOf(playlist));
        ok(d);
    }

    private static void ok(MaterialDialog d) {
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The idle lets work posted by the click run before the next step looks at the dialogs or
        // lists.
        TestSupport.idle(50);
    }
}

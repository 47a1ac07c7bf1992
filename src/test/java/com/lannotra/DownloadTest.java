/*
 * Exercises MainActivityPlay's download flow against the StandInServer and small in-test HTTP
 * servers: downloading from a search row after a confirm dialog, the row in the Download tab,
 * playing and deleting finished files, retrying a failure, deleting an unfinished download, the
 * storage-permission request, stream choice and the start rules. Each status change is seen two
 * ways: the ACTION_UPDATE_DOWNLOAD_STATUS broadcasts collected in statuses, and the DownloadItem
 * read back through the DAO. The statuses the tests expect are 1 on start, 2 while bytes arrive, 3
 * when done, 4 on failure and 6 after an unfinished download is deleted. Robolectric does not run
 * the services the app starts, so pump creates the FileDownloader service while waiting.
 */
package com.lannotra;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alsavio.activity.PlayerActivity;
import com.alsavio.model.VideoInfo;
import com.frankklein.tubevideo.player.R;
import com.frankklein.tubevideo.player.TestSupport;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.data.DaoManager;
import com.lannotra.data.DownloadManager;
import com.lannotra.entity.DownloadItem;
import com.lannotra.entity.DownloadVideoDao;
import com.lannotra.entity.VideoFileInfo;
import com.lannotra.fragment.DownloadFragment;
import com.lannotra.fragment.SearchFragment;
import com.lannotra.util.FileUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a video and the Download tab from MainActivityPlay against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Its shadow records the services the app starts and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in setUp, in arrival order, so a test can check the first
     * or last status.
     */
    private final List<String> statuses = new ArrayList<>(); // "videoId:status" of each update broadcast
    private StandInServer server;
    private MainActivityPlay activity;

    @Before
    public void setUp() {
        // Resets the singletons first, so the receiver below goes on the same fresh
        // LocalBroadcastManager that the app will use.
        TestSupport.resetSingletons();
        // Gives the download path 100000 total, free and available blocks, so StatFs queries on it
        // do not report zero space.
        ShadowStatFs.registerStats(FileUtils.getDownloadPath(), 100000, 100000, 100000);
        // Port 0 lets the server take any free port.
        server = StandInServer.start(0);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadItem item = (DownloadItem) intent.getSerializableExtra("KEY_DOWNLOAD_VIDEO");
                statuses.add(item.getVideoId() + ":" + item.getStatus());
            }
        }, new IntentFilter("ACTION_UPDATE_DOWNLOAD_STATUS"));
    }

    @After
    public void tearDown() {
        FileDownloader.getImpl().unBindService(); // the process ends: the next test's app binds its own download service
        server.stop();
    }

    @Test
    public void downloadFromSearchThenPlayDeleteAndDownloadAgain() throws Exception {
        activity = TestSupport.startMainActivityPlay(server).get();
        View search = fragment(SearchFragment.class).getView();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("music");
        // Goes through the same path as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list's adapter wraps the results adapter, which is read from its field named adapter
        // so that the count covers results only.
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // All 13 "music" results, so that no page loads while the rows are used.
        assertTrue(TestSupport.waitUntil(() -> layout(results) > 0
                && ((RecyclerView.Adapter) ReflectionHelpers.getField(results.getAdapter(), "adapter")).getItemCount() == 13));
        // No window lays out the lists, so row() and layout() measure them by hand before their
        // children are read.
        RecyclerView downloads = fragment(DownloadFragment.class).getView().findViewById(R.id.recyclerView);

        // "download" asks to confirm; yes starts it and the row shows up loading.
        TestSupport.pickMenuItem(row(results, "Morning Music Mix").findViewById(R.id.menuBtn), R.id.item_download);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only the end of the message is checked, the title followed by " ?".
        assertTrue(confirm.getContentView().getText().toString().endsWith("Morning Music Mix ?"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // A DB status of 1 and one row in the Download tab show the confirmed start.
        assertTrue(TestSupport.waitUntil(() -> status("vid001") == 1 && layout(downloads) == 1));
        View first = row(downloads, "Morning Music Mix");
        // The service has not run yet, so the row shows the loading text instead of a percentage.
        assertEquals("Loading…", text(first, R.id.percentText));
        assertEquals(View.VISIBLE, first.findViewById(R.id.percentProgressBar).getVisibility());

        // A second download while the first is in progress is refused.
        TestSupport.pickMenuItem(row(results, "Morning Music Mix").findViewById(R.id.menuBtn), R.id.item_download);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Gives a refused start time to broadcast, so the count of one vid001:1 shows that no
        // second start was made.
        TestSupport.idle(300);
        assertEquals(1, statuses.stream().filter("vid001:1"::equals).count());

        // The download service runs (the host's part): status 3, the file "title-id.mp4" in the download path.
        pump(() -> status("vid001") == 3);
        // The saved name is title, then "-", then video id, then ".mp4".
        File file = new File(FileUtils.getDownloadPath(), "Morning Music Mix-vid001.mp4");
        // dao() detaches cached entities, so this reads the path as stored.
        assertEquals(file.getPath(), dao().load("vid001").getLocalPath());
        // The same length as the served media file shows that the whole file was written.
        assertEquals(new File(StandInServer.class.getResource("media.mp4").toURI()).length(), file.length());
        assertTrue(statuses.contains("vid001:2"));
        assertEquals("vid001:3", statuses.get(statuses.size() - 1));
        // Lays the list out again, so the row is rebound with status 3 and hides its percentage.
        layout(downloads);
        assertEquals(View.GONE, row(downloads, "Morning Music Mix").findViewById(R.id.percentText).getVisibility());

        // No mp4 with audio: the server fallback fetches it; the row keeps the name it is saved under.
        TestSupport.pickMenuItem(row(results, "Guitar Music Lesson").findViewById(R.id.menuBtn), R.id.item_download);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        pump(() -> status("vid005") == 3);
        assertEquals("Guitar Music Lesson-vid005.mp4", dao().load("vid005").getFileName());
        assertTrue(new File(FileUtils.getDownloadPath(), "Guitar Music Lesson-vid005.mp4").exists());

        // An unreachable URL ends with status 4 and "Failed".
        TestSupport.pickMenuItem(row(results, "Lofi Music Beats").findViewById(R.id.menuBtn), R.id.item_download);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        pump(() -> status("vid006") == 4);
        // Lets the failure reach the row before it is laid out and read.
        TestSupport.idle(100);
        layout(downloads);
        assertEquals("Failed", text(row(downloads, "Lofi Music Beats"), R.id.percentText));
        // Lofi Music Beats was started last, so it is the top child.
        assertEquals("Lofi Music Beats", text(downloads.getChildAt(0), R.id.textView)); // newest first

        // Tapping a finished row plays its file; an unfinished one cannot play.
        row(downloads, "Morning Music Mix").performClick();
        // Takes the next entry from the queue of started activities, which is the player started
        // by the tap.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), ((VideoInfo) play.getSerializableExtra("KEY_VIDEO")).getPath());
        row(downloads, "Lofi Music Beats").performClick();
        // The failed row shows a toast instead of starting the player.
        assertEquals("Cannot play this video", ShadowToast.getTextOfLatestToast());

        // "Download again" restarts it.
        statuses.clear();
        // Download again from the Download tab starts without a confirm dialog; clearing statuses
        // first makes index 0 the retry's first broadcast, and the retry fails again with 4.
        TestSupport.pickMenuItem(row(downloads, "Lofi Music Beats").findViewById(R.id.menuBtn), R.id.item_download);
        pump(() -> statuses.contains("vid006:4"));
        assertEquals("vid006:1", statuses.get(0));

        // Deleting a finished row removes its file and its row.
        layout(downloads);
        TestSupport.pickMenuItem(row(downloads, "Morning Music Mix").findViewById(R.id.menuBtn), R.id.item_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The file, its DB entry and its row all go, leaving 2 rows.
        assertTrue(TestSupport.waitUntil(() -> !file.exists() && dao().load("vid001") == null && layout(downloads) == 2));
    }

    @Test
    public void deleteUnfinishedStopsItAndRemovesTempFileAndRow() throws Exception {
        // A media host that sends half of the file, then holds the rest until released.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Runs handlers on a pool, because the held media request blocks its thread while later
        // requests still need answering.
        web.setExecutor(Executors.newCachedThreadPool());
        String base = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
        // The info reply lists one mp4 with audio, whose URL points back to this server's held
        // file.
        web.createContext("/get_video_info", ex -> answer(ex, ("{\"videoId\":\"vid009\",\"title\":\"Drum Music Solo\",\"formats\":["
                + "{\"itag\":18,\"ext\":\"mp4\",\"height\":360,\"audioBitrate\":96,\"url\":\"" + base + "held.mp4\"}]}").getBytes("UTF-8"), null));
        // 65536 bytes: with the latch, the first 32768 are sent and the rest waits for release.
        web.createContext("/held.mp4", ex -> answer(ex, new byte[65536], release));
        web.start();
        try {
            activity = TestSupport.startMainActivityPlay(server).get();
            // Set after start, so only video-info lookups come here while the other settings stay
            // on the StandInServer.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("extractor_base_url", base).commit();
            // Calls confirmDownload directly, skipping search, and the dialog is then confirmed.
            com.lannotra.data.DownloadActions.confirmDownload(activity, new com.lannotra.entity.VideoInfo("vid009", "Drum Music Solo", "", "", "", "", "", "", 0, 0, 0, 0));
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            RecyclerView downloads = fragment(DownloadFragment.class).getView().findViewById(R.id.recyclerView);
            // Waits until bytes are arriving (status 2) and the row is shown.
            pump(() -> statuses.contains("vid009:2") && layout(downloads) == 1);
            // Only half the body has arrived, so the percentage is one or two digits with no
            // leading zero.
            assertTrue(text(downloads.getChildAt(0), R.id.percentText).matches("[1-9][0-9]?%"));
            // While unfinished, the file carries a .temp suffix on its final name.
            File temp = new File(FileUtils.getDownloadPath(), "Drum Music Solo-vid009.mp4.temp");
            assertTrue(temp.exists());

            TestSupport.pickMenuItem(downloads.getChildAt(0).findViewById(R.id.menuBtn), R.id.item_delete);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // The delete runs on its own thread: let it send both its broadcasts before the main looper runs them.
            for (int i = 0; i < 300 && temp.exists(); i++) Thread.sleep(10);
            Thread.sleep(100);
            // Status 6 and an empty list show that the delete has gone through both the broadcast
            // and the list.
            assertTrue(TestSupport.waitUntil(() -> statuses.contains("vid009:6") && layout(downloads) == 0));
            assertFalse(temp.exists());
            assertNull(dao().load("vid009"));

            // The rest of the file arrives: the stopped download takes none of it and nothing comes back.
            release.countDown();
            // Gives the released bytes time to reach the client, if anything still reads them.
            TestSupport.idle(1500);
            assertEquals("vid009:6", statuses.get(statuses.size() - 1));
            assertFalse(temp.exists() || new File(FileUtils.getDownloadPath(), "Drum Music Solo-vid009.mp4").exists());
            assertEquals(0, layout(downloads));
            assertNull(dao().load("vid009"));
        } finally {
            // Also releases the latch here, so a failing assertion does not leave a handler thread
            // waiting; stop(0) stops without a grace delay.
            release.countDown();
            web.stop(0);
        }
    }

    /** Answers as a media host does, ranges included; with a latch, holds what follows the body's first half until it opens. */
    private static void answer(HttpExchange ex, byte[] body, CountDownLatch hold) throws IOException {
        // Only the "bytes=from-to" form is handled; substring(6) drops "bytes=".
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = body.length - 1;
        if (range != null) {
            // A limit of -1 keeps an empty part, so "bytes=1000-" gives r[1] empty and to stays at
            // the last byte.
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Integer.parseInt(r[1]);
            // Example for 65536 bytes and "bytes=1000-": Content-Range "bytes 1000-65535/65536",
            // status 206, length 64536.
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            // Without a latch, half is past the range and it is sent in one write; with one, half
            // is min(to + 1, 32768).
            int half = hold == null ? to + 1 : Math.min(to + 1, body.length / 2);
            out.write(body, from, half - from);
            out.flush();
            if (half <= to) {
                // Blocks this handler thread until the test releases the latch, then sends the
                // rest of the range.
                hold.await();
                out.write(body, half, to + 1 - half);
            }
        } catch (InterruptedException | IOException e) {
            // the client went away
        }
    }

    @Test
    public void withoutStoragePermissionDownloadOnlyAsks() {
        TestSupport.pointSettingsAt(server);
        // grantStorage is not called, so storage permission is missing here.
        activity = Robolectric.buildActivity(MainActivityPlay.class).setup().get();
        TestSupport.idle(300);
        // Keeps the request made at startup, so the check below can tell a new request from it.
        Object request = shadowOf(activity).getLastRequestedPermission(); // the start's own request
        com.lannotra.entity.VideoInfo video = new com.lannotra.entity.VideoInfo("vid001", "Morning Music Mix", "", "", "", "", "", "", 0, 0, 0, 0);
        // The latest dialog before the call; the same dialog afterwards shows no confirm was
        // opened.
        Object dialog = ShadowDialog.getLatestDialog();
        com.lannotra.data.DownloadActions.confirmDownload(activity, video);
        TestSupport.idle(100);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        // A new permission request with request code 100 stands in for the dialog.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Nothing was broadcast and no DB row was made.
        assertTrue(statuses.isEmpty());
        assertNull(dao().load("vid001"));
    }

    /** Best stream: the tallest mp4 with audio; none such goes to the server; statuses 0-2 refuse a new start. */
    @Test
    public void bestStreamAndStatusRules() throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
        web.createContext("/", ex -> {
            String q = ex.getRequestURI().toString();
            // a1 offers 360 and 720 with audio and 1080 without, so u720 is expected; a2 has only
            // a silent 1080, so the server's info/a2 answer is expected; any other path gets a
            // 404.
            String body = q.contains("video_id=a1") ? "{\"videoId\":\"a1\",\"title\":\"A\",\"formats\":["
                    + "{\"itag\":18,\"ext\":\"mp4\",\"height\":360,\"audioBitrate\":96,\"url\":\"u360\"},"
                    + "{\"itag\":22,\"ext\":\"mp4\",\"height\":720,\"audioBitrate\":192,\"url\":\"u720\"},"
                    + "{\"itag\":137,\"ext\":\"mp4\",\"height\":1080,\"audioBitrate\":0,\"url\":\"u1080\"}]}"
                    : q.contains("video_id=a2") ? "{\"videoId\":\"a2\",\"title\":\"B\",\"formats\":["
                    + "{\"itag\":137,\"ext\":\"mp4\",\"height\":1080,\"audioBitrate\":0,\"url\":\"v1080\"}]}"
                    : q.endsWith("info/a2") ? "{\"id\":\"a2\",\"title\":\"B\",\"ext\":\"mp4\",\"url\":\"server\"}" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            // A length of -1 sends headers with no body, as for the 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        web.start();
        try {
            // The fallback for a2 is read from country_config_server_url + "info/", so both
            // settings point here.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("extractor_base_url", base)
                    .putString("country_config_server_url", base + "info/").commit();
            assertEquals("u720", resolve("a1"));
            assertEquals("server", resolve("a2"));

            // Stores items s0 to s4 with status equal to their number, then asks to start each
            // one.
            for (int status = 0; status <= 4; status++) {
                dao().insertOrReplace(new DownloadItem("s" + status, "S", "", "", "", 5, status, null, 0, 0, null));
                new DownloadManager().startDownload(new com.lannotra.entity.VideoInfo(dao().load("s" + status)));
            }
            // Accepted starts run on: an unknown video fails at the server and ends with status 4.
            assertTrue(TestSupport.waitUntil(() -> statuses.contains("s3:4") && statuses.contains("s4:4")));
            // s3 and s4 were accepted (status 1 sent), and s3 is stored as failed.
            assertTrue(statuses.contains("s3:1") && statuses.contains("s4:1") && status("s3") == 4);
            for (int status = 0; status <= 2; status++) {
                // s0 to s2 never broadcast a start, and their stored status is unchanged.
                assertFalse(statuses.contains("s" + status + ":1"));
                assertEquals(status, status("s" + status));
            }
        } finally {
            web.stop(0);
        }
    }

    /**
     * Runs the resolve step alone: the callback stores the URL, or "error" on failure, in a
     * one-element array, and waitUntil's 10 s bound keeps a missing callback from hanging the
     * test.
     */
    private String resolve(String id) {
        String[] url = new String[1];
        DownloadManager.downloadFromYoutube(app, new com.lannotra.entity.VideoInfo(id, "", "", "", "", "", "", "", 0, 0, 0, 0),
                new DownloadManager.DownloadCallback() {
                    @Override
                    public void onResolved(VideoFileInfo fileInfo) {
                        url[0] = fileInfo.getUrl();
                    }

                    @Override
                    public void onError() {
                        url[0] = "error";
                    }
                });
        assertTrue(TestSupport.waitUntil(() -> url[0] != null));
        return url[0];
    }

    /** Waits while doing the host's part: creating the FileDownloader service the app starts. */
    private void pump(BooleanSupplier done) {
        assertTrue(TestSupport.waitUntil(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                    Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
                }
            }
            return done.getAsBoolean();
        }));
    }

    private DownloadVideoDao dao() {
        // detachAll empties the DAO's identity scope, so each load reads the row as stored now.
        DownloadVideoDao dao = DaoManager.getInstance(app).getRootDao().getDownloadVideoDao();
        dao.detachAll();
        return dao;
    }

    private int status(String id) {
        DownloadItem item = dao().load(id);
        // -1 means no row, which no stored status uses.
        return item == null ? -1 : item.getStatus();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of that type; with none it throws AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out; returns its row count. */
    private static int layout(RecyclerView list) {
        // Exact 1080 by 3000 measure and layout make the RecyclerView create and bind its rows;
        // only rows within that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Returns the adapter's item count, not the child count.
        return list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out first, then matches the title exactly; if no row matches it throws
     * AssertionError.
     */
    private static View row(RecyclerView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.textView))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}

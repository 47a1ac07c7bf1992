/*
 * Runs MainLocalActivity under Robolectric over external storage holding small generated video
 * files, and drives the library, folder, directory and player screens through their views. setUp
 * writes three files and gives a.mp4 metadata, and each test then starts the activity with or
 * without storage permission. Loading happens off the main thread, so checks go through waitFor,
 * which idles the main looper and polls a condition in real time. Views are looked up by id among
 * the shown ones only, so hidden screens left in the hierarchy do not count.
 */
package com.alsavio;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alsavio.activity.MainLocalActivity;
import com.alsavio.activity.PlayerActivity;
import com.alsavio.model.VideoInfo;
import com.frankklein.tubevideo.player.R;
import com.nbsp.materialfilepicker.files.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import com.frankklein.tubevideo.player.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local player library and directory tab, started from MainLocalActivity. */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {
    /**
     * Both permissions are granted together by start and compared in this order with the
     * activity's request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private MainLocalActivity activity;
    private ActivityController<MainLocalActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        root = Environment.getExternalStorageDirectory();
        // a.mp4 is 3 * 1024 * 1024 = 3145728 bytes, which the detail dialog shows as "3 MB"; the
        // other two files are 10 bytes each.
        video("Clips/a.mp4", 3 * 1024 * 1024);
        video("Clips/b.mp4", 10);
        video("Movies/c.mp4", 10);
        String a = new File(root, "Clips/a.mp4").getPath();
        // Only a.mp4 gets metadata: 160x120 pixels and 65000 ms, which is 1 min 5 s and is shown
        // as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(a, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
    }

    @Test
    @Config(shadows = CompletingScanner.class)
    public void libraryFoldersAndVideos() throws Exception {
        start(true);
        // Clips holds a.mp4 and b.mp4 and Movies holds c.mp4, hence the counts 2 and 1 in folder
        // order.
        waitFor(() -> texts(R.id.folderName).equals(Arrays.asList("Clips", "Movies")));
        assertEquals(Arrays.asList("2", "1"), texts(R.id.videoNumber));

        // pull to refresh sees a new file, the scan broadcast a new folder
        video("Movies/d.mp4", 10);
        // The refresh listener is read from the layout's private field and called directly, in
        // place of a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // d.mp4 raises the Movies count to 2, and only the refresh makes it visible.
        waitFor(() -> texts(R.id.videoNumber).equals(Arrays.asList("2", "2")));
        video("Other/e.mp4", 10);
        // Only the scan-completed broadcast is sent here, so it alone must make the Other folder
        // appear.
        scanCompleted();
        waitFor(() -> texts(R.id.folderName).size() == 3);

        // delete a folder: menu, confirm; the list follows the delete's scan
        TestSupport.pickMenuItem(row(2).findViewById(R.id.menuBtn), R.id.item_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting the folder runs in the background, so the check polls until the directory is
        // gone.
        waitFor(() -> !new File(root, "Other").exists());
        waitFor(() -> texts(R.id.folderName).equals(Arrays.asList("Clips", "Movies")));

        // open a folder: its videos in the grid
        row(0).performClick();
        // Opening Clips replaces the folder list with that folder's videos.
        waitFor(() -> texts(R.id.textView).equals(Arrays.asList("a.mp4", "b.mp4")));
        assertEquals("Clips", ((TextView) shown(R.id.title)).getText().toString());

        TestSupport.pickMenuItem(row(0).findViewById(R.id.menuBtn), R.id.item_detail);
        View detail = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("a.mp4", text(detail, R.id.title));
        // 3145728 bytes is exactly 3 MiB.
        assertEquals("3 MB", text(detail, R.id.size));
        assertEquals("160x120", text(detail, R.id.resolution));
        assertEquals("01:05", text(detail, R.id.duration));
        assertEquals(new File(root, "Clips/a.mp4").getPath(), text(detail, R.id.filePath));
        ShadowDialog.getLatestDialog().dismiss();

        TestSupport.pickMenuItem(row(1).findViewById(R.id.menuBtn), R.id.item_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only a.mp4 is left after b.mp4 is deleted from the grid.
        waitFor(() -> texts(R.id.textView).equals(Arrays.asList("a.mp4")));
        assertFalse(new File(root, "Clips/b.mp4").exists());

        row(0).performClick();
        // The player intent carries the name without its extension and the absolute path.
        assertPlayerStarted("a", new File(root, "Clips/a.mp4"));

        // back leaves the folder for the library, its count following the delete
        activity.onBackPressed();
        waitFor(() -> texts(R.id.folderName).size() == 2);
        // Clips now holds only a.mp4, and Movies holds c.mp4 and d.mp4.
        assertEquals(Arrays.asList("1", "2"), texts(R.id.videoNumber));

        // an open folder survives the activity being recreated
        row(0).performClick();
        // Recreating must bring back the open folder, so its title reappears.
        controller.recreate();
        activity = controller.get();
        waitFor(() -> texts(R.id.title).contains("Clips"));
    }

    /** A load that ends after the screen is gone is dropped, not shown on unbound views. */
    @Test
    public void loadEndingAfterTheScreenIsGone() throws Exception {
        // The io scheduler is swapped for a TestScheduler, so the background load runs only at
        // triggerActions, after the activity is destroyed.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        List<Throwable> crashes = new ArrayList<>();
        // Every failure handed to this thread's uncaught-exception handler is collected here
        // instead of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            start(true);
            controller.pause().stop().destroy();
            io.triggerActions();
            idle();
            // An empty list means the late result was dropped without any failure reaching the
            // handler.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores the default io scheduler and handler so later tests are unaffected.
            RxJavaPlugins.setIoSchedulerHandler(null);
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void directoryTab() throws Exception {
        // One root-level video and one non-video file, so the root lists two folders and then two
        // files.
        video("Alpha.mp4", 10);
        video("zeta.txt", 10);
        start(true);
        activity.findViewById(R.id.tab_setting).performClick();
        // Folders come before files, and each group is sorted by name ignoring case, so Alpha.mp4
        // comes before zeta.txt.
        waitFor(() -> texts(R.id.item_file_title).equals(Arrays.asList("Clips", "Movies", "Alpha.mp4", "zeta.txt")));
        // videos show their picture without a type line; folders and other files their type
        assertEquals(View.GONE, row(2).findViewById(R.id.item_file_subtitle).getVisibility());
        assertEquals("Folder", text(row(0), R.id.item_file_subtitle));
        assertEquals("File", text(row(3), R.id.item_file_subtitle));

        // Row 1 is Movies, which holds only c.mp4.
        row(1).performClick();
        waitFor(() -> texts(R.id.item_file_title).equals(Arrays.asList("c.mp4")));
        Toolbar toolbar = (Toolbar) shown(R.id.toolbar);
        // Each ImageButton in the toolbar is clicked, which must bring the list back to the root's
        // four entries.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitFor(() -> texts(R.id.item_file_title).size() == 4);
        // Row 2 at the root is Alpha.mp4.
        row(2).performClick();
        assertPlayerStarted("Alpha", new File(root, "Alpha.mp4"));
    }

    @Test
    public void libraryAsksForStorageThenLoads() throws Exception {
        // Without the grant, the activity must request storage permission instead of loading.
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        idle();
        // Nothing is listed while permission is missing.
        assertTrue(texts(R.id.folderName).isEmpty());
        shadowOf(app).grantPermissions(STORAGE);
        // The permission result is delivered by hand once the grant is in place, and it must start
        // the load.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> texts(R.id.folderName).size() == 2);
    }

    @Test
    public void sortingAndParentPath() throws Exception {
        // A.txt and b.txt differ in case, which checks that the order ignores it.
        video("b.txt", 1);
        video("A.txt", 1);
        new File(root, "zz").mkdirs();
        List<String> names = new ArrayList<>();
        for (File f : FileUtils.listFilesSorted(root.getPath(), null)) names.add(f.getName());
        // Directories (Clips, Movies, zz) come before the files, and A.txt comes before b.txt.
        assertEquals(Arrays.asList("Clips", "Movies", "zz", "A.txt", "b.txt"), names);
        // A directory that does not exist gives an empty list.
        assertTrue(FileUtils.listFilesSorted(root.getPath() + "/missing", null).isEmpty());
        // A path one level below the root has "/" as its parent.
        assertEquals("/", FileUtils.getParentPath("/sdcard"));
        assertEquals("/storage", FileUtils.getParentPath("/storage/emulated/0"));
        assertEquals("/a/b", FileUtils.getParentPath("/a/b/c"));
    }

    private void start(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        // setup() takes the activity through create, start and resume, so views exist on return.
        controller = Robolectric.buildActivity(MainLocalActivity.class).setup();
        activity = controller.get();
    }

    /**
     * setLength sizes the file without writing content, and the parent folders are created first.
     */
    private void video(String name, int size) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
    }

    private void scanCompleted() {
        // The same action the scan completion sends, so the library reloads without a real scan.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_FILE_SCAN_COMPLETED"));
    }

    private void assertPlayerStarted(String name, File file) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfo info = (VideoInfo) intent.getSerializableExtra("KEY_VIDEO");
        assertEquals(name, info.getName());
        assertEquals(file.getAbsolutePath(), info.getPath());
    }

    private View shown(int id) {
        List<View> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), id, views);
        // When several shown views match, the last one in depth-first order is taken.
        return views.get(views.size() - 1);
    }

    private static void find(View view, int id, List<View> out) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private View row(int i) {
        // Indexes the laid-out children, so i counts rows currently on screen.
        return ((RecyclerView) shown(R.id.recyclerView)).getChildAt(i);
    }

    private List<String> texts(int id) {
        List<View> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), id, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 50 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The host's media scanner: each scan completes at once, its path not in the media store. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back at once, on the caller's thread, with a null uri for each path, as for a
            // path not in the media store.
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idling and sleeping 10 ms, about 2 s of real time for background
        // work to finish before the check fails.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}

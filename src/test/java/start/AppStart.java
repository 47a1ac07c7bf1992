/*
 * Runs through JUnit under Robolectric to start StandInServer, launch an activity and print what
 * its first screen shows: visible texts and hints, the last permission request and any showing
 * dialog. online launches MainActivityPlay; local may first copy video folders into external
 * storage, grants both storage permissions and launches MainLocalActivity. run always stops the
 * server, even when the launch throws, and print walks the view tree depth first.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavio.activity.MainLocalActivity;
import com.frankklein.tubevideo.player.TestSupport;
import com.lannotra.activity.MainActivityPlay;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start commands: each starts the stand-in server on 127.0.0.1, points the app's
 * settings at it and launches a launcher activity in Robolectric (the host), then prints the texts
 * its first screen shows. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void online() throws Exception {
        run(MainActivityPlay.class);
    }

    /** -Dvideos=DIR copies DIR's sub-folders of videos onto the device storage first. */
    @Test
    public void local() throws Exception {
        // Without -Dvideos nothing is copied.
        String videos = System.getProperty("videos");
        if (videos != null) {
            // Only subfolders are copied, each under the same name at the storage root; files
            // lying directly in DIR are skipped.
            for (File dir : new File(videos).listFiles(File::isDirectory)) {
                FileUtils.copyDirectory(dir, new File(Environment.getExternalStorageDirectory(), dir.getName()));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the launch, so the activity starts with storage
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run(MainLocalActivity.class);
    }

    private void run(Class<? extends Activity> launcher) throws Exception {
        // -Dport fixes the port; the default 0 takes any free one.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        try {
            // Set before the activity is built, so its first requests go to this server.
            TestSupport.pointSettingsAt(server);
            System.out.println("stand-in server: " + server.baseUrl());
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // Twenty rounds of an idle and a 50 ms sleep, about one second, so results from other
            // threads reach the screen before printing.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + launcher.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            // Null when the activity asked for no permission.
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("permission request: " + String.join(", ", asked));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed; only a showing one is printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog --");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible view returns here, so nothing inside it is printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints the text when there is some; an empty field with a hint prints the hint in
        // brackets, and one with neither prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Of a pager, only the page on screen: the others lie beside it.
                if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
                    continue;
                }
                print(group.getChildAt(i));
            }
        }
    }
}

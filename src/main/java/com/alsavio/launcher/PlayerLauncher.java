/*
 * Opens PlayerActivity for one video by packing the name and path into a VideoInfo under
 * KEY_VIDEO. A null or empty path starts nothing; otherwise the activity is started for a result
 * with request code 100.
 */
package com.alsavio.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alsavio.activity.PlayerActivity;
import com.alsavio.model.VideoInfo;

public class PlayerLauncher {

    public static void launchPlayer(Activity activity, String name, String path) {
        if (!TextUtils.isEmpty(path)) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setName(name);
            videoInfo.setPath(path);

            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("KEY_VIDEO", videoInfo);
            activity.startActivityForResult(intent, 100);
        }
    }

}

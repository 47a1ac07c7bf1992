/*
 * Starts downloads from the UI and reports their progress. Both entry points check storage
 * permission first. When it is missing, they only broadcast a permission request and stop, so the
 * caller must start again once it is granted. A started download posts a DownloadStartedEvent,
 * shows a toast and runs DownloadManager on a new thread. Status and progress changes travel back
 * as local broadcasts carrying the changed item.
 */
package com.lannotra.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.lib.util.PermissionUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.DownloadItem;
import com.lannotra.entity.VideoInfo;
import com.lannotra.event.DownloadStartedEvent;

import org.greenrobot.eventbus.EventBus;

public class DownloadActions {

    private static void requestStoragePermission(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REQUEST_STORAGE_PERMISSION"));
    }

    public static void downloadVideo(final Activity context, DownloadItem downloadItem) {
        final VideoInfo videoInfo = new VideoInfo(downloadItem);
        if (!PermissionUtil.hasPermissions(context, PermissionUtil.storagePermissions)) {
            requestStoragePermission(context);
            return;
        }

        startDownloadService(context, videoInfo);
    }

    public static void confirmDownload(final Context context, final VideoInfo videoInfo) {
        //show confirm dialog
        if (!PermissionUtil.hasPermissions(context, PermissionUtil.storagePermissions)) {
            requestStoragePermission(context);
            return;
        }

        // The dialog only asks; the download starts in the positive-button callback, and
        // dismissing or choosing no does nothing.
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.download))//title
                .cancelable(true)//cancelable
                .content(context.getString(R.string.confirm_download_video) + "\n" + videoInfo.getTitle() + " ?")
                .positiveText(context.getString(R.string.yes))
                .negativeText(context.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startDownloadService(context, videoInfo);
                    }
                })
                .show();
    }

    /**
     * A fresh DownloadManager per download keeps its item field private to that download; it is
     * built on the worker thread because its constructor and startDownload both touch the
     * database.
     */
    private static void startDownloadService(final Context context, final VideoInfo videoInfo) {
        EventBus.getDefault().post(new DownloadStartedEvent());

        Toast.makeText(context, "Start download video " + videoInfo.getTitle(), Toast.LENGTH_SHORT).show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                new DownloadManager().startDownload(videoInfo);
            }
        }).start();
    }

    public static void updateDownloadStatus(Context context, DownloadItem videoItem, int status) {
        // Status-only updates always reset progress to 0.
        updateDownloadProgress(context, videoItem, 0, status);
    }

    public static void updateDownloadProgress(Context context, DownloadItem videoItem, int progress, int status) {
        // The passed item is mutated in place, so the caller's object keeps the new progress and
        // status after the broadcast.
        videoItem.setProgress(progress);
        videoItem.setStatus(status);
        Intent intent = new Intent("ACTION_UPDATE_DOWNLOAD_STATUS");
        intent.putExtra("KEY_DOWNLOAD_VIDEO", videoItem);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

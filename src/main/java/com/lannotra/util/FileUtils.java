package com.lannotra.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

/**
 * The download folder on external storage and media-store scans of added or deleted files.
 */
public class FileUtils {

    private static final String DOWNLOAD_FOLDER = "TubeVideoPlayer";

    /**
     * The folder is created when missing.
     */
    public static String getDownloadPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_FOLDER);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Replaces the characters a file name cannot hold with "_".
     */
    public static String sanitizeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    /**
     * Asks the media store to add, update or (for a deleted file) drop the path; once the scan is
     * done, sends the local broadcast ACTION_FILE_SCAN_COMPLETED.
     */
    public static void scanFile(final Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The local library reloads on this.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FILE_SCAN_COMPLETED"));
            }
        });
    }

    /**
     * Scans a deleted file's path and removes the entry the scan returns from the media store; then,
     * like scanFile, sends ACTION_FILE_SCAN_COMPLETED.
     */
    public static void scanAndDelete(final Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                try {
                    if (uri != null) {
                        context.getContentResolver().delete(uri, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FILE_SCAN_COMPLETED"));
            }
        });
    }
}

/*
 * Feeds a RecyclerView list of download entries. Each row shows the channel image, title, channel
 * name and duration, plus a progress bar and status text chosen by the entry's status code. A row
 * tap goes to the listener passed in. The row's menu button opens a popup that either hands the
 * entry to DownloadActions.downloadVideo or asks to delete it. Deleting runs on a new thread: it
 * removes the database record, broadcasts a reload request, then removes either the finished file
 * and its media-store entry or the unfinished transfer and its temporary file.
 */
package com.lannotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astech.core.adapter.BaseRecyclerAdapter;
import com.astech.core.adapter.BaseViewHolder;
import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.util.Logger;
import com.frankklein.tubevideo.player.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lannotra.data.DaoManager;
import com.lannotra.data.DownloadActions;
import com.lannotra.entity.DownloadItem;
import com.lannotra.util.FileUtils;
import com.lannotra.util.ImageLoader;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseRecyclerAdapter<DownloadItem> {

    /**
     * Called for every row tap with no null check, so it must be supplied.
     */
    private OnItemClickListener<DownloadItem> itemClickListener;

    public DownloadAdapter(Activity context, List<DownloadItem> data, OnItemClickListener<DownloadItem> itemClickListener) {
        super(context, data);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_download;
    }

    @Override
    public BaseViewHolder<DownloadItem> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Bound by DownloadAdapter$ViewHolder_ViewBinding, which fills the annotated fields and routes
     * the menu button to onClick.
     */
    public class ViewHolder extends BaseViewHolder<DownloadItem> {

        @BindView(R.id.imageView) ImageView imageView;
        @BindView(R.id.video_duration) TextView videoDuration;
        @BindView(R.id.textView) TextView title;
        @BindView(R.id.channelName) TextView channelName;
        @BindView(R.id.percentText) TextView percentText;
        @BindView(R.id.percentProgressBar) ProgressBar percentProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the listener gets the item currently at
                    // this row's position.
                    itemClickListener.onItemClick(getPosition(), getItem(getPosition()));
                }
            });
        }

        @Override
        protected void bindItem(DownloadItem item) {
            render(item);
        }

        /**
         * Rows are reused for other items, so each status branch sets visibility, text and color
         * itself instead of relying on what the previous item left.
         */
        protected void render(final DownloadItem download) {
            ImageLoader.loadImage(context, download.getChannelId(), imageView);
            title.setText(download.getTitle());
            channelName.setText(download.getChannelName());
            videoDuration.setText(download.getDuration());

            // Statuses 0 and 3 hide both progress views. 1 shows an empty bar with the loading
            // text. 2 shows the progress in both views: progress 42 sets the bar to 42 and the
            // text to "42%". 4 and 5 hide the bar and show the failed text in red. Any other value
            // changes neither view, so a reused row keeps what its last item set.
            switch (download.getStatus()) {
                case 0:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                case 1:
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(context.getString(R.string.loading));
                    // The color is reset to black because the failed branch may have left this
                    // same TextView red.
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    percentProgressBar.setProgress(download.getProgress());
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(download.getProgress() + "%");
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setTextColor(Color.RED);
                    percentText.setText(context.getString(R.string.failed));
                    percentText.setVisibility(View.VISIBLE);
                    break;
            }
        }


        @OnClick(R.id.menuBtn)
        public void onClick(View v) {
            PopupMenu popupMenu = new PopupMenu(context, v);
            popupMenu.inflate(R.menu.item_download_option);
            // The item is captured when the menu opens, so both actions act on that entry even if
            // the list shifts before a choice is made.
            final DownloadItem download = getItem(getPosition());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the click as handled, and unknown ids return false so
                    // it stays unhandled.
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            showDeleteDialog(context, download);
                            return true;
                        case R.id.item_download:
                            DownloadActions.downloadVideo(context, download);
                            return true;
                        default:
                            return false;
                    }
                }
            });

            popupMenu.show();
        }
    }

    /**
     * Shows a cancelable yes/no dialog that names the item's title. Only the yes button does
     * anything, and all of its work runs off the main thread.
     */
    public void showDeleteDialog(final Context context, final DownloadItem item) {
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.delete))
                .cancelable(true)
                .content(context.getString(R.string.delete_video_confirm_message) + "\n" + item.getTitle())
                .positiveText(context.getString(R.string.yes))
                .negativeText(context.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A plain thread keeps the database and file work off the UI thread. This
                        // method never removes the item from the adapter, so the broadcast is what
                        // tells the list to reload.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DaoManager.getInstance(context).getRootDao().getDownloadVideoDao().delete(item);
                                // Sent right after the record is deleted and before any file work,
                                // so a receiver that reloads from the database no longer sees the
                                // item.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_DOWNLOAD_VIDEO"));

                                // A non-empty local path selects the finished-file branch. If the
                                // path is set but the file is already gone, nothing more happens.
                                if (!TextUtils.isEmpty(item.getLocalPath())) {
                                    File videoFile = new File(item.getLocalPath());
                                    if (videoFile.exists()) {
                                        videoFile.delete();
                                        Logger.error("delete video in sdcard: " + item.getTitle());

                                        //delete this file from media library
                                        // The path is scanned after the file is deleted, and the
                                        // scan callback deletes the uri it returns from the
                                        // content resolver.
                                        MediaScannerConnection.scanFile(context, new String[]{item.getLocalPath()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        try {
                                                            Log.i("ExternalStorage",
                                                                    "Scanned " + path + ":");
                                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                                            // Any exception from this delete is caught below and
                                                            // printed, so a failed removal does not escape the
                                                            // scan callback.
                                                            context.getContentResolver().delete(uri, null, null);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    // unfinished download: stop it and remove its temporary file
                                    FileDownloader.getImpl().pause(item.getDownloadId());
                                    // The temp path is built from the download folder plus the
                                    // item's file name.
                                    String targetFilePath = FileDownloadUtils.getTempPath(FileUtils.getDownloadPath() + File.separator + item.getFileName());
                                    // File.delete reports failure only through its return value,
                                    // which is ignored here, so a missing temp file is not an
                                    // error.
                                    new File(targetFilePath).delete();
                                    // Records status 6 for the item through DownloadActions once
                                    // the transfer is paused and its temporary file removed.
                                    DownloadActions.updateDownloadStatus(context, item, 6);
                                }
                            }
                        }).start();
                    }
                })
                .show();
    }
}

/*
 * Builds and posts the ongoing media-control notification for the playing video. show starts an
 * AsyncTask that fetches a 100x100 bitmap with Glide off the main thread. Back on the main thread,
 * it builds small and large RemoteViews through one shared bindViews. Their buttons fire
 * broadcasts for back, play or pause, next and stop, and tapping the body reopens
 * MainActivityPlay.
 */
package com.lannotra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.entity.VideoInfo;

public class MusicNotification {

    /**
     * notify and cancel share one id, so each post replaces the earlier notification and at most
     * one exists at a time.
     */
    private static int notificationId = 1;
    private NotificationManager notificationManager;
    private Context context;

    public MusicNotification(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager)
          context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void show(boolean isPlaying, VideoInfo videoInfo) {
        // Each call starts a new task, and the notification changes only after that task's bitmap
        // load has finished or failed.
        new ArtworkLoadTask(videoInfo, isPlaying).execute();
    }

    private void buildNotification(VideoInfo videoInfo, boolean isPlaying, Bitmap artwork) {
        NotificationCompat.Builder mBuilder = new
          NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_notification_app_logo);

        Intent resultIntent = new Intent(context, MainActivityPlay.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivityPlay forward instead of
        // stacking a new copy; the MAIN and LAUNCHER pair matches a launcher start.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // FLAG_UPDATE_CURRENT makes later posts update the same request-code-100 PendingIntent
        // rather than keep a stale one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100,
          resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        mBuilder.setCustomContentView(buildSmallView(videoInfo, isPlaying, artwork));
        mBuilder.setCustomBigContentView(buildLargeView(videoInfo, isPlaying, artwork));

        Notification notification = mBuilder.build();
        // FLAG_ONGOING_EVENT stops the user from dismissing it, so it goes away through cancel.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);
    }

    private RemoteViews buildSmallView(VideoInfo videoInfo, boolean isPlaying, Bitmap artwork) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_notification_music_controller_small);
        bindViews(views, videoInfo, isPlaying, artwork);
        return views;
    }

    private RemoteViews buildLargeView(VideoInfo videoInfo, boolean isPlaying, Bitmap artwork) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_notification_music_controller_large);
        bindViews(views, videoInfo, isPlaying, artwork);
        return views;
    }

    private void bindViews(RemoteViews views, VideoInfo videoInfo, boolean isPlaying, Bitmap artwork) {
        PendingIntent playPendingIntent;
        // Distinct request codes keep the four PendingIntents apart; the play/pause slot uses code
        // 4 in both states, and its action decides which command it sends.
        PendingIntent backPendingIntent = createActionIntent(2, "ACTION_MEDIA_PLAYER_BACK_VIDEO");
        PendingIntent nextPendingIntent = createActionIntent(3, "ACTION_MEDIA_PLAYER_NEXT_VIDEO");
        PendingIntent closePendingIntent = createActionIntent(5, "ACTION_STOP_SERVICE");
        views.setTextViewText(R.id.tvName, videoInfo.getTitle());
        views.setTextViewText(R.id.artistName, videoInfo.getChannelName());
        // While playing, the button shows pause and sends the pause action; otherwise it shows
        // play and sends play, so it always offers the opposite of the current state.
        if (isPlaying) {
            playPendingIntent = createActionIntent(4, "ACTION_MEDIA_PLAYER_PAUSE_VIDEO");
            views.setImageViewResource(R.id.playPauseImage, R.drawable.ic_action_pause);
        } else {
            playPendingIntent = createActionIntent(4, "ACTION_MEDIA_PLAYER_PLAY_VIDEO");
            views.setImageViewResource(R.id.playPauseImage, R.drawable.ic_action_play);
        }
        views.setOnClickPendingIntent(R.id.backBtn, backPendingIntent);
        views.setOnClickPendingIntent(R.id.nextBtn, nextPendingIntent);
        views.setOnClickPendingIntent(R.id.playPauseBtn, playPendingIntent);
        views.setOnClickPendingIntent(R.id.closeBtn, closePendingIntent);

        // A failed or empty artwork load falls back to the default background image.
        if (artwork != null) {
            views.setImageViewBitmap(R.id.ivNotifyImage, artwork);
        } else {
            views.setImageViewResource(R.id.ivNotifyImage, R.drawable.image_loader_default_bg);
        }
    }

    private PendingIntent createActionIntent(int requestCode, String actionName) {
        // The intent carries only an action and no component, so which receiver gets it depends on
        // which receivers declare that action.
        return PendingIntent.getBroadcast(context, requestCode,
                new Intent(actionName), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancel() {
        notificationManager.cancel(notificationId);
    }

    private class ArtworkLoadTask extends AsyncTask<String, Void, Bitmap> {
        private VideoInfo video;
        private boolean playing;

        ArtworkLoadTask(VideoInfo video, boolean playing) {
            this.video = video;
            this.playing = playing;
        }

        /**
         * Runs on a background thread, where Glide's blocking get() is permitted; any exception
         * leaves the artwork null.
         */
        @Override protected Bitmap doInBackground(String... params) {
            Bitmap artwork = null;
            String url = video.getChannelId();
            try {
                artwork = Glide.with(context)
                  .asBitmap()
                  .load(url)
                  .submit(100, 100).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return artwork;
        }

        /**
         * Back on the main thread, the notification is built with whatever bitmap was obtained,
         * including null.
         */
        @Override protected void onPostExecute(Bitmap artwork) {
            super.onPostExecute(artwork);
            buildNotification(video, playing, artwork);
        }
    }
}

/*
 * Plays a playlist of videos in the background with a single ExoPlayer and mirrors its state in an
 * ongoing notification. A start intent carries the playlist and a start offset, and each video's
 * stream URL is resolved through DownloadManager before the player is prepared. Play, pause, next,
 * back and stop commands arrive as local broadcasts to ActionReceiver. When a video ends, the next
 * one is chosen from the play mode stored in Prefs. Readiness is posted on EventBus as a
 * PlaybackStateEvent.
 */
package com.lannotra.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.astech.lib.util.Logger;
import com.astech.lib.util.Prefs;
import com.frankklein.tubevideo.player.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lannotra.activity.MediaController;
import com.lannotra.data.DownloadManager;
import com.lannotra.entity.VideoFileInfo;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;

import org.greenrobot.eventbus.EventBus;

public class LannoTraService extends Service {

  /**
   * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager.
   */
  private ActionReceiver receiver;

  /**
   * Set in onCreate and cleared in onDestroy; isRunning reads it as a process-wide flag.
   */
  private static LannoTraService instance = null;

  private VideoPlaylist playlist;
  private SimpleExoPlayer player;
  private MusicNotification notification;
  /**
   * True from the start of URL resolution until the callback answers, either way; while it is set,
   * next and back broadcasts are dropped.
   */
  private boolean loadingUrl;

  @Override
  public void onCreate() {
    super.onCreate();
    registerReceiver();
    instance = this;
    notification = new MusicNotification(this);
  }

  public static boolean isRunning() {
    return instance != null;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Only ACTION_SERVICE_PLAY_PLAYLIST does anything; the received playlist replaces any earlier
    // one and playback starts at its current entry.
    switch (intent.getAction()) {
      case "ACTION_SERVICE_PLAY_PLAYLIST":
        playlist = (VideoPlaylist) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
        int currentTime = intent.getIntExtra("KEY_CURRENT_TIME", 0);
        if (playlist != null) {
          playVideo(playlist.getCurrent(), currentTime);
        }
        break;
      default:
        break;
    }
    // With START_NOT_STICKY, the system does not recreate the service to redeliver a command if
    // the process is killed.
    return START_NOT_STICKY;
  }

  private void registerReceiver() {
    receiver = new ActionReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_STOP_SERVICE");
    intentFilter.addAction("ACTION_MEDIA_PLAYER_PLAY_VIDEO");
    intentFilter.addAction("ACTION_MEDIA_PLAYER_PAUSE_VIDEO");
    intentFilter.addAction("ACTION_MEDIA_PLAYER_NEXT_VIDEO");
    intentFilter.addAction("ACTION_MEDIA_PLAYER_BACK_VIDEO");
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
  }

  @Override
  public void onDestroy() {
    Logger.error("onDestroy");
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    instance = null;
    notification.cancel();
    // The player is created lazily in initPlayer, so it exists to release only if a video was ever
    // started.
    if (player != null) {
      player.release();
    }
  }

  private void playByMode() {
    Prefs prefs = Prefs.getInstance();
    int playModeIndex = prefs.getInt("KEY_MEDIA_PLAY_MODE");
    // The stored int is used as an ordinal of PlayMode; for example, index 1 selects the second
    // declared constant.
    MediaController.PlayMode playMode = MediaController.PlayMode.values()[playModeIndex];
    if (playlist != null) {
      // Runs when a video ends: NORMAL advances, REPEAT_ONE replays the current entry from 0,
      // SHUFFLE picks a random entry, and NONE only switches the notification to its paused look.
      switch (playMode) {
        case NORMAL:
          playVideo(playlist.next(), 0);
          break;
        case REPEAT_ONE:
          playVideo(playlist.getCurrent(), 0);
          break;
        case SHUFFLE:
          playVideo(playlist.selectRandom(), 0);
          break;
        case NONE:
          updateNotification(false);
          break;
        default:
          break;
      }
    }
  }

  public void playVideo(final VideoInfo videoInfo, final int currentTime) {
    // A null video does nothing, so the player and the notification keep their previous state.
    if (videoInfo != null) {
      // Stops any current playback before the new URL is resolved, and sets play-when-ready so the
      // source prepared later starts on its own.
      initPlayer();
      Toast.makeText(this, "Playing video " + videoInfo.getTitle(),
              Toast.LENGTH_SHORT).show();

      Logger.error(videoInfo.getTitle());

      updateNotification(true);

      loadingUrl = true;
      // The start time lets onResolved add the resolution delay to the resume offset.
      final long startTime = System.currentTimeMillis();
      DownloadManager.downloadFromYoutube(this, videoInfo, new DownloadManager.DownloadCallback() {
        @Override
        public void onResolved(VideoFileInfo videoFileInfo) {
          if (player != null) {
            // Preparing with the new source replaces whatever was loaded before, and the seek is
            // issued straight after prepare, before the media is ready.
            player.prepare(buildMediaSource(videoFileInfo.getUrl()));
            if (currentTime > 0) {
              // For example, currentTime 30000 with 1500 ms spent resolving gives a seek to 32500
              // ms; currentTime is treated as milliseconds because it is added to millisecond
              // values.
              long duration = System.currentTimeMillis() - startTime;
              // Skip ahead by the time spent resolving the URL plus one second
              player.seekTo(duration + currentTime + 1000L);
            }
          }
          loadingUrl = false;
        }

        @Override
        public void onError() {
          Logger.error("onGetUrlFailed");
          // Cleared on failure too; otherwise next and back would stay blocked.
          loadingUrl = false;
          Toast.makeText(LannoTraService.this, getString(R.string.cannot_play_this_video),
                  Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  private void initPlayer() {
    // The player is created once and reused for every later video; each video plays.
    if (player == null) {
      // The bandwidth meter and adaptive track selection let ExoPlayer choose among track variants
      // by measured throughput.
      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
              new AdaptiveTrackSelection.Factory();
      player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter)
              .setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
      player.addListener(new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
          // Only READY and ENDED are acted on: READY posts a playing event on EventBus, and ENDED
          // moves on by play mode. Buffering and idle states are ignored.
          switch (playbackState) {
            // ready
            case Player.STATE_READY:
              EventBus.getDefault().post(new PlaybackStateEvent(true));
              break;
            // ended
            case Player.STATE_ENDED:
              playByMode();
              break;
            default:
              break;
          }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
      });
    } else {
      // Stopping the reused player halts the old video while the new URL is being resolved.
      player.stop();
    }
    player.setPlayWhenReady(true);
  }

  private MediaSource buildMediaSource(String url) {
    // The user agent is built from the fixed name "LannoTra". The URL is treated as a single
    // progressive media file.
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LannoTra"));
    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    Uri uri = Uri.parse(url);
    return new ProgressiveMediaSource.Factory(
            dataSourceFactory, extractorsFactory).createMediaSource(uri);
  }

  private void resume() {
    if (player != null) {
      // 4: playback ended, start over
      if (player.getPlaybackState() == Player.STATE_ENDED) {
        player.seekTo(0L);
      }
      player.setPlayWhenReady(true);
    }
  }

  private void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  private void updateNotification(boolean isPlaying) {
    // Without a playlist nothing is posted; otherwise the artwork load and posting happen
    // asynchronously in MusicNotification.
    if (playlist != null) {
      notification.show(isPlaying, playlist.getCurrent());
    }
  }

  /**
   * An inner class, so its handlers can call the service's private playback controls directly.
   */
  private class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Prefs prefs = Prefs.getInstance();
      int playModeIndex = prefs.getInt("KEY_MEDIA_PLAY_MODE");
      // The mode is read again on every broadcast, so a change takes effect on the next command;
      // only next and back use it.
      MediaController.PlayMode playMode = MediaController.PlayMode.values()[playModeIndex];
      switch (action) {
        case "ACTION_STOP_SERVICE":
          stopSelf();
          break;
        case "ACTION_MEDIA_PLAYER_PLAY_VIDEO":
          resume();
          updateNotification(true);
          break;
        case "ACTION_MEDIA_PLAYER_PAUSE_VIDEO":
          pause();
          updateNotification(false);
          break;
        case "ACTION_MEDIA_PLAYER_NEXT_VIDEO":
          // In SHUFFLE mode, next and back both pick a random entry; in every other mode they step
          // through the playlist.
          if (!loadingUrl) {
            if (playMode == MediaController.PlayMode.SHUFFLE) {
              playVideo(playlist.selectRandom(), 0);
            } else {
              playVideo(playlist.next(), 0);
            }
          }
          break;
        case "ACTION_MEDIA_PLAYER_BACK_VIDEO":
          if (!loadingUrl) {
            if (playMode == MediaController.PlayMode.SHUFFLE) {
              playVideo(playlist.selectRandom(), 0);
            } else {
              playVideo(playlist.previous(), 0);
            }
          }
          break;
        default:
          break;
      }
    }
  }
}

/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served). No
 * rendering: initialize() reports success once the fragment is created, and the player keeps the
 * loaded video id, playing / paused state, position and full screen on the main looper's clock.
 * Every video lasts DURATION_MILLIS; callbacks are posted to the main looper in the real order.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final StandInPlayer player = new StandInPlayer();
    private YouTubePlayer.OnInitializedListener listener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored, and success is always reported once the fragment is
        // created. The library checks the YouTube service and the key and can report failure.
        this.listener = listener;
        if (isAdded()) reportInitialization();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) reportInitialization();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns an empty frame, where the library's fragment shows the player view.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        player.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void reportInitialization() {
        final YouTubePlayer.OnInitializedListener l = listener;
        listener = null;
        player.handler.post(() -> l.onInitializationSuccess(this, player, false));
    }

    /** Stand-in only: the player this fragment hands out. */
    public StandInPlayer getPlayer() {
        return player;
    }

    public static class StandInPlayer implements YouTubePlayer {
        /**
         * Every video has this fixed length, unlike the library, where the length comes from the
         * loaded video.
         */
        public static final int DURATION_MILLIS = 3000;
        final Handler handler = new Handler(Looper.getMainLooper());
        private OnFullscreenListener fullscreenListener;
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean playing, fullscreen;
        private int position;
        private long startedAt;
        private final Runnable end = () -> {
            position = DURATION_MILLIS;
            playing = false;
            if (stateListener != null) stateListener.onVideoEnded();
        };

        @Override
        public void loadVideo(String id) {
            stopClock();
            videoId = id;
            position = 0;
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(id);
                    stateListener.onVideoStarted();
                }
            });
            play();
        }

        public void play() {
            if (videoId == null || playing) return;
            if (position >= DURATION_MILLIS) position = 0;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - position);
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onPlaying();
            });
        }

        @Override
        public void pause() {
            if (!playing) return;
            stopClock();
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onPaused();
            });
        }

        /** Seeking a playing or ended video plays on from the new position. */
        @Override
        public void seekToMillis(int millis) {
            boolean resume = playing || (videoId != null && position >= DURATION_MILLIS);
            stopClock();
            position = Math.max(0, Math.min(millis, DURATION_MILLIS));
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onSeekTo(millis);
            });
            if (resume) play();
        }

        private void stopClock() {
            position = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(end);
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) return position;
            return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            handler.post(() -> {
                if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
            });
        }

        /**
         * Ignored here, while the library uses these flags to change full-screen behaviour such as
         * orientation.
         */
        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        /**
         * Ignored, since this stub shows no full-screen button.
         */
        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }
}

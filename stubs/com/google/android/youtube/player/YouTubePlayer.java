/* Stand-in for the YouTube Android Player API's YouTubePlayer (not served): the calls and listener interfaces the app uses. */
package com.google.android.youtube.player;

/**
 * Only some methods are declared here. The library's YouTubePlayer also has play(), release() and
 * playlist calls.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void pause();

    void seekToMillis(int millis);

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void setShowFullscreenButton(boolean show);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Only two values exist here, while the library's ErrorReason has more, such as NETWORK_ERROR.
     */
    enum ErrorReason {
        NOT_PLAYABLE, UNKNOWN
    }
}

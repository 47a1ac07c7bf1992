/*
 * Plays a single video with ExoPlayer and drives an overlay of controls. onResume takes the video
 * from the intent's data URI or its "KEY_VIDEO" extra and builds a player when there is none.
 * pausePlayback releases the player unless background play is on, and releasePlayer saves the
 * position that the next initPlayer seeks to. A main-looper Handler carries two messages: what 1
 * refreshes the seek bar and time about once per second of playback, and what 2 hides the overlay
 * after the timeout set in showOverlay. Both back paths set RESULT_OK before the activity closes.
 */
package com.alsavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astech.lib.util.Prefs;
import com.astech.core.util.file.PathUtils;
import com.alsavio.adapter.AutoHideTextView;
import com.alsavio.helper.ActivityHelper;
import com.alsavio.launcher.PlayerControls;
import com.alsavio.model.VideoInfo;
import com.alsavio.orientation.OrientationHelper;
import com.alsavio.orientation.TimeFormatter;
import com.frankklein.tubevideo.player.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.view.IconicsImageView;

public class PlayerActivity extends Activity implements View.OnClickListener, VideoListener {

    @BindView(R.id.backgroundPlayImg)
    IconicsImageView backgroundPlayImg;
    @BindView(R.id.fullScreenImg)
    IconicsImageView fullScreenImg;
    @BindView(R.id.shutter)
    View shutterView;
    @BindView(R.id.video_frame)
    AspectRatioFrameLayout videoFrame;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.playImg)
    IconicsImageView playPauseImg;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.currentTimeTv)
    TextView mCurrentTimeTv;
    @BindView(R.id.totalTimeTv)
    TextView mTotalTimeTv;
    @BindView(R.id.overlayLayout)
    View overlayLayout;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.video_title)
    TextView title;
    @BindView(R.id.auto_hide_tv)
    AutoHideTextView autoHideTextView;

    private ActivityHelper helper;

    private SimpleExoPlayer player;
    /**
     * Set in pausePlayback from whether playback was running, then negated in onResume, so a video
     * that was paused when the user left stays paused when the player is rebuilt; it starts false,
     * so the first launch plays.
     */
    private boolean pausedByUser;
    /**
     * Loaded from the "PLAY_BACKGROUND" preference in onCreate and flipped by the backgroundPlay
     * button; while true, pausePlayback keeps the player alive.
     */
    private boolean backgroundPlay;
    /**
     * Only showOverlay and hideControls change this, and toggleControls reads it to choose between
     * them.
     */
    private boolean controlsVisible;

    /**
     * Position in milliseconds, saved by releasePlayer and applied by initPlayer's seekTo;
     * onNewIntent resets it to 0.
     */
    private long playbackPosition;
    /**
     * Created alongside each new player in initPlayer.
     */
    private PlayerControls playerHelper;
    private VideoInfo videoInfo;
    private OrientationHelper fullScreenHelper;
    /**
     * True after toggleFullScreen has switched to landscape; onBackPressed reads it to return to
     * portrait instead of leaving.
     */
    private boolean fullScreen;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Once releasePlayer sets player to null, no further message is queued, so
                        // the tick loop ends by itself.
                        if (player != null) {
                            int pos = updateProgress();
                            msg = handler.obtainMessage(1);
                            // The delay lines the next tick up with the next whole second of
                            // position: at 2350 ms it is 1000 - 350 = 650 ms.
                            handler.sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Only showOverlay queues this message, and only when it has a timeout.
                    hideControls();
                    break;
            }
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        ButterKnife.bind(this);
        fullScreenHelper = new OrientationHelper(this);
        helper = new ActivityHelper(this, View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_VISIBLE);
        helper.init();
        findViewById(R.id.playBtn).setOnClickListener(this);
        findViewById(R.id.forwardBtn).setOnClickListener(this);
        findViewById(R.id.backwardBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.backgroundPlay).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.fullScreenBtn).setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only drags by the user seek; setProgress calls from updateProgress report
                    // fromUser as false, so the tick loop never seeks.
                    player.seekTo(progress);
                    mCurrentTimeTv.setText(TimeFormatter.formatDuration(progress));
                    autoHideTextView.showMessage(TimeFormatter.formatDuration(playerHelper.getCurrentPosition()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Letting go of the thumb calls showControls, which restarts the hide timeout
                // while playback runs.
                showControls();
            }
        });


        backgroundPlay = Prefs.getInstance().getBoolean("PLAY_BACKGROUND");
        // Fully opaque means background play is on and half transparent means off; onClick uses
        // the same two values.
        ViewCompat.setAlpha(backgroundPlayImg, backgroundPlay ? 1.0f : 0.5f);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Dropping the player makes onResume build a new one for the new intent's video, which
        // starts from its beginning.
        releasePlayer();
        playbackPosition = 0;
        // setIntent makes getIntent in the following onResume return this intent.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getIntent() != null){
                Uri uri = getIntent().getData();
                if (uri != null){
                    // An empty path or a bare "/" is skipped and the previous videoInfo is kept;
                    // otherwise PathUtils.getPath turns the URI into a path and its base name
                    // becomes the title.
                    if (!TextUtils.isEmpty(uri.getPath()) && !uri.getPath().equals("/")) {
                        String absPath = PathUtils.getPath(this, uri);
                        videoInfo = new VideoInfo();
                        videoInfo.setName(org.apache.commons.io.FilenameUtils.getBaseName(absPath));
                        videoInfo.setPath(absPath);
                    }

                }else {
                    // With no data URI, the caller has to supply a VideoInfo under "KEY_VIDEO".
                    videoInfo = (VideoInfo) getIntent().getSerializableExtra("KEY_VIDEO");
                }
            }

            // A player kept alive by background play is reused here, not rebuilt.
            if (player == null) {
                initPlayer(!pausedByUser);
            }
            shutterView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exactly one of onPause and onStop runs pausePlayback, chosen by comparing Util.SDK_INT with 23.
        if (Util.SDK_INT <= 23) {
            pausePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            pausePlayback();
        }
    }

    private void pausePlayback() {
        // Recorded before any release so that onResume can restore the play or pause state.
        pausedByUser = !playerHelper.isPlaying();

        // With background play on, the player keeps running and onResume reuses it.
        if (!backgroundPlay) {
            releasePlayer();
        }
        // The shutter covers the video area until onVideoSizeChanged or onRenderedFirstFrame hides
        // it.
        shutterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Removing all messages stops the progress loop and any pending hide once the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set even when this press only leaves full screen; the caller receives it
        // when the activity finishes.
        setResult(RESULT_OK);
        // In full screen the first back press only returns to portrait, and a second press leaves.
        if (fullScreen) {
            fullScreenHelper.setPortrait();
            fullScreen = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds a player with adaptive track selection, attaches this activity and a state listener,
     * binds the surface, then prepares videoInfo's path and seeks to playbackPosition; if a player
     * already exists it only stops it.
     */
    private void initPlayer(boolean playWhenReady) {
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(new DefaultBandwidthMeter())
                    .setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
            player.addVideoListener(this);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                }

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
                    switch (playbackState) {
                        // At the end the icon switches to play and the overlay appears, which lets
                        // togglePlayPause take its restart branch.
                        case Player.STATE_ENDED:
                            playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_play_circle_filled);
                            showControls();
                            break;
                        case Player.STATE_READY:
                            // The duration and title are set only once the player is ready; the
                            // title comes from the videoInfo that onResume filled in.
                            mTotalTimeTv.setText(TimeFormatter.formatDuration(player.getDuration()));
                            title.setText(videoInfo.getName());
                            // This playWhenReady is the listener's parameter, so the icon follows
                            // the current state on each ready event, such as after a seek while
                            // paused.
                            if (playWhenReady) {
                                playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_pause_circle_filled);
                            } else {
                                playPauseImg.getIcon().icon(GoogleMaterial.Icon.gmd_play_circle_filled);
                            }
                            showControls();
                            break;
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Any playback error shows a toast and closes the activity.
                    Toast.makeText(PlayerActivity.this, getString(R.string.cannot_play_this_video), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
            playerHelper = new PlayerControls(player);
            player.setVideoSurfaceView(surfaceView);
            // The play flag is set before prepare, and seekTo then moves to the saved position,
            // which is 0 on first play or after a new intent.
            player.setPlayWhenReady(playWhenReady);
            player.prepare(buildMediaSource(videoInfo.getPath()));
            player.seekTo(playbackPosition);
        } else {
            player.stop();
        }
    }


    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(String path) {

        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory =
                new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, Util.getUserAgent(this, "LannoTraBG"));
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        // A plain file path parses to a URI with no scheme, which DefaultDataSource reads as a
        // local file; ProgressiveMediaSource with the default extractors handles single-file media
        // such as MP4.
        Uri mp4VideoUri = Uri.parse(path);
        return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mp4VideoUri);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release so that the next initPlayer resumes from there.
            playbackPosition = player.getCurrentPosition();
            player.release();
            // A null player makes onResume build a new one and ends the progress loop.
            player = null;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        // Set the aspect ratio to that of the video and make the shutter invisible so the video
        // is shown.
        shutterView.setVisibility(View.GONE);
        // For example, 1920x1080 with a pixel ratio of 1 gives about 1.78; a height of 0 falls
        // back to 1, which avoids dividing by zero.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onRenderedFirstFrame() {
        shutterView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn:
                togglePlayPause();
                break;
            case R.id.forwardBtn:
                // The forward and backward buttons each skip 10 seconds.
                fastForward(10);
                break;
            case R.id.backwardBtn:
                rewind(10);
                break;
            case R.id.backBtn:
                setResult(RESULT_OK);
                // Calling super.onBackPressed bypasses this class's full-screen handling, so this
                // button always leaves, even in full screen.
                super.onBackPressed();
                break;
            case R.id.root:
                toggleControls();
                break;
            case R.id.fullScreenBtn:
                toggleFullScreen();
                break;
            case R.id.backgroundPlay:
                backgroundPlay = !backgroundPlay;
                if (backgroundPlay) {
                    autoHideTextView.showMessage(getString(R.string.play_background) + ": ON");
                    ViewCompat.setAlpha(backgroundPlayImg, 1.0f);
                } else {
                    autoHideTextView.showMessage(getString(R.string.play_background) + ": OFF");
                    ViewCompat.setAlpha(backgroundPlayImg, 0.5f);
                }

                // The choice is saved so that onCreate restores it; it takes effect at the next
                // pausePlayback.
                Prefs.getInstance().putBoolean("PLAY_BACKGROUND", backgroundPlay);
                break;
        }
    }

    private void toggleFullScreen() {
        if (!fullScreen) {
            fullScreenHelper.setLandscape();
            fullScreen = true;
        } else {
            fullScreenHelper.setPortrait();
            fullScreen = false;
        }

        fullScreenImg.getIcon().icon(fullScreen ? GoogleMaterial.Icon.gmd_fullscreen_exit : GoogleMaterial.Icon.gmd_fullscreen);
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }


    private void togglePlayPause() {
        // After the end, play restarts from 0 instead of toggling, and the STATE_READY handler
        // updates the icon.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        } else {
            if (playerHelper.isPlaying()) {
                playerHelper.pause();
                // The screen is kept on only while playback was started from this button.
                root.setKeepScreenOn(false);
            } else {
                playerHelper.start();
                root.setKeepScreenOn(true);
            }
            playPauseImg.getIcon().icon(playerHelper.isPlaying() ? GoogleMaterial.Icon.gmd_pause_circle_filled : GoogleMaterial.Icon.gmd_play_circle_filled);
            showControls();
        }
    }


    private void startProgressUpdates() {
        // Removing first keeps a single tick chain, so repeated seeks don't stack updates.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private int updateProgress() {

        // Values from player.getCurrentPosition() and player.getDuration() are narrowed to int for the seek bar, which holds
        // up to Integer.MAX_VALUE.
        int pos = (int) player.getCurrentPosition();
        mSeekBar.setMax((int) player.getDuration());
        mSeekBar.setProgress(pos);
        mCurrentTimeTv.setText(TimeFormatter.formatDuration(pos));
        return pos;
    }


    private void showControls() {
        showOverlay(0);
    }

    /**
     * A forceShowTimeout of 0 chooses the timeout: 4000 ms while playing, and -1 (never hide) when
     * paused; any other value is used as given.
     */
    private void showOverlay(int forceShowTimeout) {
        int timeout = forceShowTimeout;
        if (forceShowTimeout == 0) {
            if (playerHelper.isPlaying()) {
                timeout = 4000;
            } else {
                timeout = -1;
            }
        }

        // Each call restarts the tick loop so the time shown is current when the overlay appears.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        overlayLayout.setVisibility(View.VISIBLE);

        // Any pending hide is replaced, so the timeout always counts from the latest call.
        handler.removeMessages(2);
        if (timeout == -1) {
            // When paused, the tick message queued above is removed before the handler runs it, so
            // the seek bar is not refreshed while the overlay stays up.
            handler.removeMessages(1);
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(2), timeout);
        }
        controlsVisible = true;
    }

    private void hideControls() {
        // Hiding also stops the tick loop, and the next showOverlay starts it again.
        handler.removeMessages(1);
        overlayLayout.setVisibility(View.INVISIBLE);
        controlsVisible = false;
    }

    private void rewind(int sec) {
        // No clamping is done here: at 4000 ms, rewind(10) asks for -6000 ms.
        playerHelper.seekTo(playerHelper.getCurrentPosition() - sec * 1000);
        startProgressUpdates();
        autoHideTextView.showMessage(TimeFormatter.formatDuration(playerHelper.getCurrentPosition()));
    }

    private void fastForward(int sec) {
        playerHelper.seekTo(playerHelper.getCurrentPosition() + sec * 1000);
        startProgressUpdates();
        autoHideTextView.showMessage(TimeFormatter.formatDuration(playerHelper.getCurrentPosition()));
    }
}

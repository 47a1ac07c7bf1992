/*
 * Runs the collapsible video player panel: it binds the draggable view, pager and tabs from the
 * activity, embeds a YouTube player fragment and reacts to player and drag events. setup() must
 * run first, because it creates the fragment, installs the drag listener and builds the
 * MediaController whose repeat mode decides what happens when a video ends. play() shows the
 * panel, loads a copy of the chosen list and broadcasts it to the background service. The player
 * and the fullScreen flag are set later by player callbacks and read by the public methods, so
 * most callers check the player for null before using it.
 */
package com.lannotra.activity;

import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astech.lib.util.UiUtil;
import com.frankklein.tubevideo.player.R;
import com.github.pedrovgs.DraggableListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lannotra.adapter.VideoPagerAdapter;
import com.lannotra.api.ApiKeyManager;
import com.lannotra.customView.DraggableView;
import com.lannotra.data.PlaybackBroadcaster;
import com.lannotra.data.PlaylistActions;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;
import com.lannotra.service.LannoTraService;
import com.lannotra.service.ServiceLauncher;

import java.util.ArrayList;
import java.util.List;

public class DraggableViewController {
    private MainActivityPlay activity;
    private MediaController mediaController;

    @BindView(R.id.draggable_view)
    DraggableView draggableView;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    protected YouTubePlayer youTubePlayer;
    private YouTubePlayerSupportFragment youTubeFragment;
    private boolean fullScreen;
    private VideoInfo currentVideo;

    public DraggableViewController(MainActivityPlay playActivity) {
        this.activity = playActivity;
        ButterKnife.bind(this, playActivity);
    }

    /**
     * Order matters: initYoutubePlayer creates youTubeFragment, which initFragments then adds to
     * the layout. An offscreen limit equal to the page count keeps every page of the pager alive.
     */
    public void setup() {
        initYoutubePlayer();
        initDraggableListener();
        initFragments();
        VideoPagerAdapter adapter = new VideoPagerAdapter(activity.getSupportFragmentManager());
        mPager.setAdapter(adapter);
        mPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(mPager);
        mediaController = new MediaController(activity);
    }

    //YOUTUBE PLAYER LAYER
    private void initYoutubePlayer() {
        youTubeFragment = new YouTubePlayerSupportFragment();
        // The activity builds this controller only inside ApiKeyManager's ready callback, so the
        // key is loaded by the time it is passed here.
        youTubeFragment.initialize(ApiKeyManager.getInstance().getKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
                // When the player is restored, the field is not assigned and no listeners are
                // attached.
                if (!restored) {
                    youTubePlayer = player;
                    youTubePlayer.setShowFullscreenButton(true);
                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFullscreen) {
                            // The player's own full-screen button drives this, keeping the window
                            // flag, the toolbar and the draggable view in step with the player.
                            fullScreen = isFullscreen;
                            setFullScreen(fullScreen);
                            draggableView.setFullScreen(fullScreen);
                            draggableView.setLockDragMode(true);
                        }
                    });
                    youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                        @Override
                        public void onPlaying() {
                            //If running service - stop
                            if (LannoTraService.isRunning()) ServiceLauncher.stopService(activity);
                        }

                        @Override
                        public void onPaused() {

                        }

                        @Override
                        public void onStopped() {
                        }

                        @Override
                        public void onBuffering(boolean buffering) {

                        }

                        @Override
                        public void onSeekTo(int i) {

                        }
                    });

                    //Play next music when current finished
                    youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                        @Override
                        public void onLoading() {
                        }


                        @Override
                        public void onLoaded(String s) {
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {
                        }

                        @Override
                        public void onVideoEnded() {
                            // NONE has no case, so playback simply stops at the end. With
                            // REPEAT_ONE, seeking to 0 restarts the same video without reloading
                            // it.
                            switch (mediaController.getRepeatMode()) {
                                case NORMAL:
                                    PlaybackBroadcaster.sendNextVideo(activity);
                                    break;
                                case REPEAT_ONE:
                                    youTubePlayer.seekToMillis(0);
                                    break;
                                case SHUFFLE:
                                    PlaybackBroadcaster.sendShuffleVideo(activity);
                                    break;
                            }
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });

                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Two toasts are shown on failure: the raw result, then an install hint.
                UiUtil.showToast(activity, youTubeInitializationResult.toString());
                UiUtil.showToast(activity, "Please install Youtube app first!");
            }
        });
    }


    private void initFragments() {
        // The panel stays hidden until play() makes it visible and maximizes it.
        draggableView.setVisibility(View.INVISIBLE);
        draggableView.setClickToMaximizeEnabled(true);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.youtube_fragment, youTubeFragment)
                .commit();
    }

    private void initDraggableListener() {
        draggableView.setDraggableListener(new DraggableListener() {

            @Override
            public void onMaximized() {
                // Reapplies the window state for the current fullScreen value, so maximizing while
                // not in full screen shows the toolbar again.
                setFullScreen(fullScreen);
                if (currentVideo != null) activity.setToolbarTitle(currentVideo.getTitle());
                draggableView.setLockDragMode(true);

                // The flags change only after 800 ms, on the thread that created the Handler. The
                // player may still be null then, so it is checked inside the runnable. The value
                // 15 here and 1 on minimize are passed to the player as they stand.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (youTubePlayer != null) {
                            youTubePlayer.setFullscreenControlFlags(15);
                        }
                    }
                }, 800);
            }

            @Override
            public void onMinimized() {
                // Unlocking drag on minimize lets the small player be swiped away, which pauses it
                // through the two close callbacks below.
                draggableView.setLockDragMode(false);
                if (youTubePlayer != null) youTubePlayer.setFullscreenControlFlags(1);
            }

            @Override
            public void onClosedToLeft() {
                pause();
            }

            @Override
            public void onClosedToRight() {
                pause();
            }
        });
    }


    public void play(List<VideoInfo> videoList, int position) {
        // The list stored as the playlist is this copy, so later changes to the caller's list do
        // not reach the service. A position outside the list throws from get(); for a list of 3,
        // position 2 plays the third video.
        List<VideoInfo> mainList = new ArrayList<>(videoList); //Copy to new list, avoid effect original
        currentVideo = mainList.get(position);
        mediaController.setCurrentItem(currentVideo);
        // If the player is not ready yet, no video loads, but the panel is still shown and the
        // playlist is still broadcast.
        if (youTubePlayer != null) youTubePlayer.loadVideo(currentVideo.getVideoId());
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();

        //Store history and sync the playlist to the background service
        PlaylistActions.addToHistory(activity, currentVideo);
        PlaybackBroadcaster.sendPlayPlaylist(activity, new VideoPlaylist(mainList, position));

    }

    /**
     * Pauses before hiding, so the sound stops along with the view.
     */
    public void hide() {
        pause();
        draggableView.setVisibility(View.GONE);
    }


    /**
     * Leaves full screen, or hides the toolbar and minimizes the player.
     */
    public void collapse() {
        // Leaves full screen when it is on; otherwise, if the panel is maximized, it hides the
        // toolbar and minimizes. When the panel is not maximized, nothing happens. Any exception
        // finishes the activity.
        try {
            if (draggableView.isMaximized()) {
                if (fullScreen) {
                    youTubePlayer.setFullscreen(false);
                } else {
                    getToolbar().setVisibility(View.GONE);
                    //Minimize once the toolbar has been laid out again
                    activity.getToolbar().getViewTreeObserver().addOnGlobalLayoutListener
                            (new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    draggableView.minimize();
                                    if (youTubePlayer != null && fullScreen)
                                        youTubePlayer.setFullscreen(false);
                                    // The removal call was renamed in Jelly Bean; older devices
                                    // need the deprecated name.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        activity.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        activity.getToolbar().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                }
            }
        } catch (Exception ex) {
            activity.finish();
        }
    }

    public void exitFullScreen() {
        if (fullScreen && youTubePlayer != null) youTubePlayer.setFullscreen(false);
    }

    public boolean isPlayerVisible() {
        // && binds tighter than ||, so this reads as (maximized and visible) or fullScreen. For
        // example, a minimized panel gives true only while in full screen.
        return draggableView.isMaximized() && draggableView.getVisibility() == View.VISIBLE || fullScreen;
    }

    public void pause() {
        if (youTubePlayer != null) youTubePlayer.pause();
    }

    /**
     * The toolbar and the window's full-screen flag always change together here.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getToolbar().setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Toolbar getToolbar() {
        return activity.getToolbar();
    }


    public int getCurrentTime() {
        // Returns 0 until the player has been initialized.
        return youTubePlayer != null ? youTubePlayer.getCurrentTimeMillis() : 0;
    }
}

/*
 * Shows the queue of videos now playing in a RecyclerView and keeps a selected index,
 * currentPosition, in step with local broadcasts from the player controls. While the fragment's
 * view exists, a receiver handles five kinds of broadcast. It takes in a new playlist and its
 * index, and it steps next or previous with wrap-around, or to a random item in shuffle mode. It
 * jumps to a random item on a shuffle request. It hands the list and index to a background service
 * when playback moves to the background. Every move and every row tap ends in the hosting
 * MainActivityPlay playing the adapter's list from the chosen index, which is why several paths
 * cast getActivity() to that class.
 */
package com.lannotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.util.CollectionUtil;
import com.astech.lib.util.Prefs;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.activity.MediaController;
import com.lannotra.adapter.PlayingListAdapter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;
import com.lannotra.service.PlaybackStateEvent;
import com.lannotra.service.ServiceLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayingListFragment extends ActivityFragment {

    /**
     * ButterKnife fills this in onCreateView and the unbinder sets it back to null in
     * onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PlayingListAdapter adapter;
    Unbinder unbinder;
    /**
     * Index into the adapter's items of the video being played. It is set by a playlist broadcast,
     * a row tap or a next, previous or shuffle step, and it starts at 0.
     */
    private int currentPosition;

    /**
     * Registered in setupViews and unregistered in onDestroyView(), so it only reacts while this fragment's
     * view exists.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_CONTROLLER_PLAY_PLAYLIST":
                    // The index is stored before updatePlaylist runs, because updatePlaylist
                    // selects and scrolls to currentPosition.
                    VideoPlaylist videoPlaylist = (VideoPlaylist) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                    currentPosition = videoPlaylist.getCurrentIndex();
                    updatePlaylist(videoPlaylist.getVideos());
                    break;
                case "ACTION_CONTROLLER_NEXT_VIDEO":
                    // With no playlist yet there is nothing to move to.
                    if (adapter.getItemCount() == 0) break;
                    if (isShuffleMode()) {
                        // nextInt(n) returns 0 to n - 1, so the result is always a valid row. It
                        // can be the row already playing.
                        currentPosition = new Random().nextInt(adapter.getItemCount());
                    } else {
                        // Wraps to the start. With adapter.getItemCount() at 5 and currentPosition 4, 4 + 1
                        // is not below 5, so the position becomes 0.
                        if (adapter.getItemCount() > currentPosition + 1) {
                            currentPosition++;
                        } else {
                            currentPosition = 0;
                        }
                    }
                    playVideoAt(currentPosition);

                    break;

                case "ACTION_CONTROLLER_PREVIOUS_VIDEO":
                    if (adapter.getItemCount() == 0) break;
                    if (isShuffleMode()) {
                        currentPosition = new Random().nextInt(adapter.getItemCount());
                    } else {
                        // Wraps to the end. From 0 with adapter.getItemCount() at 5, the position becomes 4.
                        if (currentPosition == 0) {
                            currentPosition = adapter.getItemCount() - 1;
                        } else {
                            currentPosition--;
                        }
                    }
                    playVideoAt(currentPosition);

                    break;

                case "ACTION_CONTROLLER_SHUFFLE_VIDEO":
                    if (adapter.getItemCount() == 0) break;
                    currentPosition = new Random().nextInt(adapter.getItemCount());
                    playVideoAt(currentPosition);

                    break;

                // The value read from the activity is passed on as the start time, and the
                // position in the list comes from currentPosition. A PlaybackStateEvent(false) is
                // posted on the default EventBus before the service gets the whole adapter list.
                case "ACTION_SERVICE_PLAY_BACKGROUND":
                    int position = ((MainActivityPlay) getActivity()).getCurrentTime();
                    EventBus.getDefault().post(new PlaybackStateEvent(false));
                    ServiceLauncher.startPlaylist(context, new VideoPlaylist(adapter.getItems(), currentPosition), position);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        registerReceiver();
        // The adapter starts empty and is filled by updatePlaylist. A tap plays from the tapped
        // row and records it, so a later next or previous step continues from there.
        adapter = new PlayingListAdapter(getActivity(), new ArrayList<>(), new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(int position, VideoInfo item) {
                ((MainActivityPlay) getActivity()).playVideos(adapter.getItems(), position);
                currentPosition = position;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The fragment gets an empty argument Bundle.
     */
    public static PlayingListFragment newInstance() {
        Bundle bundle = new Bundle();
        PlayingListFragment fragment = new PlayingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null or empty list leaves the shown items and the selection as they were. Otherwise the
     * items are replaced, and the row at currentPosition is highlighted and scrolled into view.
     */
    public void updatePlaylist(List<VideoInfo> videoInfos) {
        if (CollectionUtil.isNotEmpty(videoInfos)) {
            adapter.setItems(videoInfos);
            adapter.setSelectedPosition(currentPosition);
            recyclerView.scrollToPosition(currentPosition);
        }
    }

    /**
     * These five actions are the ones the receiver's switch handles, and no other action reaches
     * it. Registration goes through the activity field from ActivityFragment.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        intentFilter.addAction("ACTION_SERVICE_PLAY_BACKGROUND");
        intentFilter.addAction("ACTION_CONTROLLER_NEXT_VIDEO");
        intentFilter.addAction("ACTION_CONTROLLER_SHUFFLE_VIDEO");
        intentFilter.addAction("ACTION_CONTROLLER_PREVIOUS_VIDEO");

        LocalBroadcastManager.getInstance(activity).registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (playbackReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(playbackReceiver);
        }
        unbinder.unbind();
    }

    /**
     * The stored int is used as an ordinal of MediaController.PlayMode. For example, if SHUFFLE
     * has ordinal 2, then a stored 2 means shuffle and any other valid ordinal does not. The
     * method is static, so it needs no fragment instance.
     */
    public static boolean isShuffleMode() {
        int index = Prefs.getInstance().getInt("KEY_MEDIA_PLAY_MODE");
        return MediaController.PlayMode.values()[index] == MediaController.PlayMode.SHUFFLE;
    }

    /**
     * The row is selected and scrolled to first, then the same list and index are handed to the
     * activity to play.
     */
    private void playVideoAt(int position) {
        adapter.setSelectedPosition(position);
        recyclerView.scrollToPosition(position);
        ((MainActivityPlay) getActivity()).playVideos(adapter.getItems(), position);
    }
}

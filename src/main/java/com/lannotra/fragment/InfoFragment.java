/*
 * Shows the details of the video now playing and lets the user share its link. It starts with no
 * data. The video field stays null until an ACTION_CONTROLLER_PLAY_PLAYLIST local broadcast
 * carries a VideoPlaylist. The playlist's current entry is then stored and written into the bound
 * views. Sharing and updateViews both do nothing while no video has arrived.
 */
package com.lannotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.astech.lib.base.ActivityFragment;
import com.frankklein.tubevideo.player.R;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;
import com.lannotra.util.VideoConstants;

public class InfoFragment extends ActivityFragment {

    Unbinder unbinder;

    @BindView(R.id.video_title)
    TextView mTitleText;
    @BindView(R.id.channelName)
    TextView mChannelName;
    @BindView(R.id.video_description)
    TextView mDescriptionText;
    @BindView(R.id.video_view_count)
    TextView mViewCountText;
    @BindView(R.id.video_like_count)
    TextView mLikeCountText;
    @BindView(R.id.video_dislike_count)
    TextView mDislikeCountText;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.publishDate)
    TextView mPublishDate;

    /**
     * Set only by the receiver, and null until the first playlist broadcast.
     */
    private VideoInfo video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected void initViews() {
        // Registered after binding and unregistered in onDestroyView() before unbinding, so updateViews runs
        // only while the views are bound.
        registerReceiver();
    }

    /**
     * Unlike the other fragments, no arguments Bundle is set, because nothing is passed in.
     */
    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    /**
     * The three counts are formatted with VideoConstants.viewCountFormat. fullScroll(FOCUS_UP)
     * returns the scroll view to the top, so each new video is shown from its title down.
     */
    public void updateViews() {
        if (video != null) {
            mTitleText.setText(video.getTitle());
            mChannelName.setText(video.getChannelName());
            mDescriptionText.setText(video.getDescription());
            mViewCountText.setText(VideoConstants.viewCountFormat.format(video.getViewCount()));
            mLikeCountText.setText(VideoConstants.viewCountFormat.format(video.getLikeCount()));
            mDislikeCountText.setText(VideoConstants.viewCountFormat.format(video.getDislikeCount()));
            mPublishDate.setText(video.getPublishDate());
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing by calling equals on the constant means a null action is ignored rather
            // than throwing.
            if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(intent.getAction())) {
                // The stored video is the entry at the playlist's currentIndex. For example, a
                // list sent with index 2 makes the third video current.
                VideoPlaylist playList = (VideoPlaylist) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                video = playList.getCurrent();
                updateViews();
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        unbinder.unbind();
    }

    @OnClick(R.id.shareBtn)
    public void onShareClick() {
        // Builds a plain-text ACTION_SEND intent. Its subject quotes the title, and its text is
        // the watch URL built from the video id.
        if (video != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + video.getTitle() + "\" on YouTube");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video.getVideoId());
            shareIntent.setType("text/plain");
            getActivity().startActivity(shareIntent);
        }
    }
}

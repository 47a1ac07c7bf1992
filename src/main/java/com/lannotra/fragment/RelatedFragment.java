/*
 * Shows videos related to the one now playing, paged through a LoadMoreAdapter that wraps
 * RelatedVideoAdapter. An ACTION_CONTROLLER_PLAY_PLAYLIST local broadcast sets currentVideo and
 * starts a fresh load. The list is cleared, any old presenter is detached and a new
 * RelatedPresenter is built for that video. The presenter reports through
 * RelatedView.onRelatedVideosLoaded, which appends pages. Reaching the end of the list asks the
 * same presenter for more, and a swipe refresh resets it. Tapping a row plays the related list
 * from that row through MainActivityPlay.
 */
package com.lannotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.core.adapter.LoadMoreAdapter;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.util.CollectionUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.adapter.RelatedVideoAdapter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.entity.VideoPlaylist;
import com.lannotra.presenter.RelatedPresenter;
import com.lannotra.presenter.RelatedView;

import java.util.ArrayList;
import java.util.List;

public class RelatedFragment extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, RelatedView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    private RelatedVideoAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    private RelatedPresenter presenter;
    /**
     * This stays null until the first playlist broadcast, so loadRelatedVideos does nothing before
     * then.
     */
    private VideoInfo currentVideo;
    Unbinder unbinder;

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(intent.getAction())) {
                VideoPlaylist videoPlaylist = (VideoPlaylist) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                currentVideo = videoPlaylist.getCurrent();
                loadRelatedVideos();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    protected void setupViews() {
        registerReceiver();
        adapter = new RelatedVideoAdapter(getActivity(), new ArrayList<>(), new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(int position, VideoInfo item) {
                ((MainActivityPlay) getActivity()).playVideos(adapter.getItems(), position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Each load-more request goes to the presenter current at that moment, which is the one
        // built for currentVideo.
        loadMoreAdapter = new LoadMoreAdapter(recyclerView, adapter, R.layout.item_loading, new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadVideos();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    public void loadRelatedVideos() {
        if (currentVideo != null) {
            progressBar.setVisibility(View.VISIBLE);

            // The refresh listener is attached only here, so a refresh, which uses presenter, can
            // start only after a presenter exists.
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(R.color.red_600, R.color.green_600, R.color.blue_600);
            adapter.clear();
            loadMoreAdapter.enableLoadMore();
            loadMoreAdapter.showLoading();

            // Only one presenter is attached to this view at a time, so the one for the previous
            // video is detached before it is replaced.
            if (presenter != null) {
                presenter.detach();
            }
            presenter = new RelatedPresenter(this, currentVideo);
            presenter.loadVideos();
        }
    }

    public static RelatedFragment newInstance() {
        return new RelatedFragment();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");

        LocalBroadcastManager.getInstance(activity).registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playbackReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(playbackReceiver);
        }
        unbinder.unbind();

        // The presenter is detached after the views are unbound, so the fragment has no view and
        // no presenter left attached.
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * A refresh keeps the same video. It empties the list, turns paging back on and resets the
     * existing presenter instead of making a new one.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        loadMoreAdapter.enableLoadMore();
        loadMoreAdapter.showLoading();
        presenter.reset();
    }

    @Override
    public void onRelatedVideosLoaded(List<VideoInfo> videoInfos) {
        // Whichever indicator started the load is cleared: the first-load progress bar, the swipe
        // spinner or the load-more row.
        progressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        loadMoreAdapter.hideLoading();

        // A null or empty page disables further paging. Non-empty pages are appended to the current
        // video's list, which a new video or a refresh clears first.
        if (CollectionUtil.isNotEmpty(videoInfos)) {
            adapter.addItems(videoInfos);
        } else {
            loadMoreAdapter.disableLoadMore();
        }
    }
}

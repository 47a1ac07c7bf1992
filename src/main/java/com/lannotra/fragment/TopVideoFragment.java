/*
 * Shows a pull-to-refresh list of videos that VideoListPresenter supplies page by page and reports
 * back through showVideos. onCreateView binds the views, then setupViews builds the adapters and
 * triggers the first load. LoadMoreAdapter wraps HotVideoAdapter and calls the presenter again
 * when its load-more listener fires. Tapping an item hands the whole loaded list and the tapped
 * index to the hosting MainActivityPlay. onDestroyView unbinds the views and detaches the
 * presenter.
 */
package com.lannotra.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.core.adapter.LoadMoreAdapter;
import com.astech.core.adapter.SpacingItemDecoration;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.util.CollectionUtil;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.api.YouTubeService;
import com.lannotra.adapter.HotVideoAdapter;
import com.lannotra.presenter.VideoListPresenter;
import com.lannotra.presenter.VideoListView;
import com.lannotra.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class TopVideoFragment extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener,
        VideoListView {

  @BindView(R.id.swipe_container)
  SwipeRefreshLayout swipeLayout;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.no_result_text)
  TextView noResultText;

  /**
   * Returned by ButterKnife.bind and unbound in onDestroyView, after which the bound view fields
   * are null.
   */
  Unbinder unbinder;
  private HotVideoAdapter adapter;
  private LoadMoreAdapter loadingAdapter;
  private VideoListPresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_hot_video, container, false);
    // Binding must come before setupViews, which reads swipeLayout and recyclerView.
    unbinder = ButterKnife.bind(this, view);
    setupViews();
    return view;
  }

  protected void setupViews() {
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.red_600, R.color.green_600,
                                        R.color.blue_600);

    adapter = new HotVideoAdapter(activity, new ArrayList<VideoInfo>(),
            new OnItemClickListener<VideoInfo>() {
              @Override
              public void onItemClick(int position, VideoInfo video) {
                ((MainActivityPlay) getActivity()).playVideos(adapter.getItems(), position);
              }
            });

    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.addItemDecoration(new SpacingItemDecoration(activity));
    loadingAdapter = new LoadMoreAdapter(recyclerView, adapter, R.layout.item_loading, new LoadMoreAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        presenter.loadVideos();
      }
    });

    recyclerView.setAdapter(loadingAdapter);
    // The load-more listener reads the presenter field only when it fires, so the presenter can be
    // created after the adapters but must exist before loadVideos runs.
    presenter = new VideoListPresenter(activity, this);
    presenter.loadVideos();
  }

  public static TopVideoFragment newInstance() {
    Bundle args = new Bundle();
    TopVideoFragment fragment = new TopVideoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onRefresh() {
    noResultText.setVisibility(View.GONE);
    loadingAdapter.showLoading();
    presenter.cancelLoading();
  }

  @Override
  public void showVideos(List<VideoInfo> videoList) {
    progressBar.setVisibility(View.GONE);
    loadingAdapter.hideLoading();
    if (swipeLayout.isRefreshing()) {
      swipeLayout.setRefreshing(false);
    }
    if (CollectionUtil.isNotEmpty(videoList)) {
      adapter.addItems(videoList);
      // Load-more stays on only while the last page was full and fewer than 200 items are held;
      // for example, a full page that brings the total to exactly 200 turns it off, as does any
      // short page.
      if (videoList.size() >= YouTubeService.HOT_PAGE_SIZE && adapter.getItemCount() < 200) {
        loadingAdapter.enableLoadMore();
      } else {
        loadingAdapter.disableLoadMore();
      }
    }

    // Checked after appending, so an empty page keeps earlier items on screen and the empty-state
    // text appears only when nothing has been loaded at all.
    if(adapter.getItemCount() == 0){
      noResultText.setVisibility(View.VISIBLE);
    }else {
      noResultText.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    presenter.detach();
  }
}

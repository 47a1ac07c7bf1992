/*
 * Shows the download list and plays a downloaded item with the local player. DownloadPresenter
 * fills the list through showDownloads. After that, local broadcasts either patch single items by
 * video id or ask the presenter to reload the whole list. A tap plays only items that have a local
 * path and shows a toast for the rest.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.util.CollectionUtil;
import com.astech.lib.widget.ListItemDecoration;
import com.alsavio.launcher.PlayerLauncher;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.adapter.DownloadAdapter;
import com.lannotra.entity.DownloadItem;
import com.lannotra.presenter.DownloadPresenter;
import com.lannotra.presenter.DownloadView;
import com.lannotra.service.LannoTraService;
import com.lannotra.service.ServiceLauncher;
import com.lannotra.util.AdFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists downloads and keeps them current from local broadcasts. The receiver is registered in
 * onCreate and unregistered in onDestroy, not tied to the view binding.
 */
public class DownloadFragment extends ActivityFragment implements DownloadView {

    Unbinder unbinder;
    private DownloadAdapter adapter;
    private DownloadPresenter presenter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        // Binding must come before initViews, because initViews reads recyclerView and bannerView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected void initViews() {
        AdFactory.createBannerAd(getActivity()).showBanner(bannerView);
        presenter = new DownloadPresenter(activity, this);
        adapter = new DownloadAdapter(activity, new ArrayList<>(), new OnItemClickListener<DownloadItem>() {
            @Override
            public void onItemClick(int position, DownloadItem data) {
                // TextUtils.isEmpty treats null and "" alike. An item built from a VideoInfo
                // starts with a null path, so tapping it shows the toast until a path is set.
                if (!TextUtils.isEmpty(data.getLocalPath())) {
                    ((MainActivityPlay) getActivity()).hideDraggable();
                    // Any running LannoTraService is stopped before the local player starts.
                    if (LannoTraService.isRunning()) {
                        ServiceLauncher.stopService(activity);
                    }
                    PlayerLauncher.launchPlayer(activity, data.getTitle(), data.getLocalPath());
                } else {
                    Toast.makeText(activity, activity.getString(R.string.cannot_play_this_video), Toast.LENGTH_SHORT).show();
                }
            }
        });

        recyclerView.addItemDecoration(new ListItemDecoration(activity));
        // Change animations take zero time, so the frequent notifyItemChanged calls from status
        // updates redraw rows at once instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Requested last, once the adapter is attached, because showDownloads writes into the
        // adapter.
        presenter.loadData();
    }

    /**
     * The arguments Bundle is empty, because the fragment takes no parameters.
     */
    public static DownloadFragment newInstance() {
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_UPDATE_DOWNLOAD_STATUS":
                    // The extra carries a whole DownloadItem. The received object replaces the
                    // listed entry rather than updating its fields.
                    DownloadItem downloadItem = (DownloadItem) intent.getSerializableExtra("KEY_DOWNLOAD_VIDEO");
                    if (downloadItem != null) {
                        // Matching is by video id. A download seen for the first time gets
                        // position -1, is inserted at index 0, and the whole list is redrawn.
                        int position = findItemPosition(downloadItem.getVideoId());
                        if (position == -1) {
                            adapter.getItems().add(0, downloadItem);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.getItems().set(position, downloadItem);
                            // Items reporting status 6 are taken off the list
                            if (downloadItem.getStatus() == 6) {
                                // remove(Object) matches by equals, which DownloadItem does not
                                // override. It therefore removes exactly the object that set just
                                // stored at position.
                                adapter.getItems().remove(downloadItem);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other status redraws only that row. For example, a progress
                                // update for the item at position 3 rebinds row 3 alone.
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }
                    break;
                case "ACTION_RELOAD_DOWNLOAD_VIDEO":
                    // A reload replaces the list through the presenter and showDownloads,
                    // discarding the patches applied so far.
                    presenter.loadData();
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_DOWNLOAD_STATUS");
        filter.addAction("ACTION_RELOAD_DOWNLOAD_VIDEO");
        LocalBroadcastManager.getInstance(activity).registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Returns the index of the first item whose video id equals the argument, or -1 when the list
     * is empty or nothing matches. indexOf then finds that same object again by identity.
     */
    private int findItemPosition(String videoId) {
        if (CollectionUtil.isNotEmpty(adapter.getItems())) {
            for (DownloadItem item : adapter.getItems()) {
                if (item.getVideoId().equals(videoId)) {
                    return adapter.getItems().indexOf(item);
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls recyclerView and bannerView and throws if it is called a second time.
        unbinder.unbind();
        presenter.release();
    }

    @Override
    public void showDownloads(List<DownloadItem> downloadItems) {
        adapter.setItems(downloadItems);
    }
}

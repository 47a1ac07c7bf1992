/*
 * Lists video folders with pull-to-refresh and acts as the VideoListView of a
 * FolderVideoPresenter. setupViews wires the adapter and refresh callbacks, creates the presenter
 * and starts the first load if storage permissions are held, and requests them otherwise. Every
 * load ends in showVideos, whether it comes from that first call, a permission grant, a swipe or a
 * scan-completed broadcast. Deleting a folder goes to the presenter, and clicking one pushes a
 * DetailFolderVideoFragment for it. onDestroyView releases the view bindings, detaches the
 * presenter and unregisters the broadcast receiver.
 */
package com.alsavio.fragment;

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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.lib.util.CollectionUtil;
import com.astech.lib.util.PermissionUtil;
import com.astech.lib.widget.ListItemDecoration;
import com.alsavio.adapter.FolderVideoAdapter;
import com.alsavio.model.VideoFolder;
import com.alsavio.presenter.FolderVideoPresenter;
import com.alsavio.presenter.VideoListView;
import com.frankklein.tubevideo.player.R;
import com.lannotra.util.AdFactory;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class FolderVideoFragment extends SupportFragment implements VideoListView {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.no_result_text)
    TextView noResultText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
  @BindView(R.id.bannerView)
  FrameLayout bannerView;

  private FolderVideoPresenter presenter;
    private FolderVideoAdapter adapter;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_video, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    private void setupViews() {
        title.setText(getString(R.string.all_video));
        // The adapter starts empty and is filled only by showVideos.
        adapter = new FolderVideoAdapter(_mActivity, new ArrayList<VideoFolder>());
        adapter.setListener(new FolderVideoAdapter.FolderActionListener() {
            @Override
            public void onFolderAction(VideoFolder folder) {
                // Hands the folder to the presenter, which deletes it on its own thread; this list
                // is not changed here.
                presenter.deleteFolder(folder);
            }

            @Override
            public void onItemClick(int position, VideoFolder folder) {
                // push DetailFolderVideoFragment
                start(DetailFolderVideoFragment.newInstance(folder));
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new ListItemDecoration(_mActivity));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Like the adapter listener, the refresh listener reads presenter only when it fires,
        // after setupViews has assigned it below.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads without the progress bar; showVideos turns the swipe indicator
                // off again.
                presenter.loadVideos();
            }
        });

        // load videos
        presenter = new FolderVideoPresenter(_mActivity, this);
        // Request code 100 is the value onRequestPermissionsResult checks; until the grant arrives
        // no load starts.
        if (PermissionUtil.hasPermissions(_mActivity, PermissionUtil.storagePermissions)) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.loadVideos();
        } else {
            requestPermissions(PermissionUtil.storagePermissions, 100);
        }

        // Registered on every view creation and unregistered in onDestroyView(), so each registration is
        // paired with one unregistration.
        registerScanReceiver();

      AdFactory.createBannerAd(getActivity()).attachTo(bannerView);
    }

    /**
     * Registers with the app-local LocalBroadcastManager, so only broadcasts sent through it with
     * this action reach scanReceiver.
     */
    public void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_FILE_SCAN_COMPLETED");

        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(scanReceiver, intentFilter);
    }

    private BroadcastReceiver scanReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_FILE_SCAN_COMPLETED":
                    // Each scan-completed broadcast starts a fresh load, and its result arrives in
                    // showVideos.
                    presenter.loadVideos();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A load still running must not reach the unbound views.
        presenter.detach();

        if (scanReceiver != null) {
            LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // If any permission is denied nothing loads, and the list stays empty until a swipe
            // triggers a load.
            if (PermissionUtil.allGranted(grantResults)) {
                progressBar.setVisibility(View.VISIBLE);
                presenter.loadVideos();
            }
        }
    }

    @Override
    public void showVideos(List<VideoFolder> list) {
        // Both indicators are turned off first, whichever of them this load started.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // An empty result clears folders left from an earlier load and shows the no-result text;
        // the presenter's error path calls this with null.
        if (CollectionUtil.isEmpty(list)) {
            adapter.clear();
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.GONE);
            adapter.setItems(list);
        }
    }

    public static FolderVideoFragment newInstance() {
        Bundle args = new Bundle();
        FolderVideoFragment fragment = new FolderVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

/*
 * Shows the watch history and hands a tapped entry, together with the whole list, to the
 * activity's player. HistoryPresenter delivers the entries through showHistory, which replaces the
 * adapter's items. An ACTION_RELOAD_HISTORY local broadcast makes the presenter load them again.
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.astech.core.adapter.OnItemClickListener;
import com.astech.lib.base.ActivityFragment;
import com.astech.lib.widget.ListItemDecoration;
import com.frankklein.tubevideo.player.R;
import com.lannotra.activity.MainActivityPlay;
import com.lannotra.adapter.HistoryAdapter;
import com.lannotra.entity.VideoInfo;
import com.lannotra.presenter.HistoryPresenter;
import com.lannotra.presenter.HistoryView;
import com.lannotra.util.AdFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver lives only between onResume() and onPause(), so reload broadcasts sent outside that window are
 * missed until the next loadData.
 */
public class HistoryFragment extends ActivityFragment implements HistoryView {

    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private HistoryAdapter adapter;
    private HistoryPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Binding must come before initViews, because initViews uses the bound RecyclerView and
        // banner frame.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected void initViews() {
        AdFactory.createBannerAd(getActivity()).showBanner(bannerView);
        // The click hands the activity the adapter's current list and the tapped position. For
        // example, tapping the third of five rows passes all five entries and index 2.
        adapter = new HistoryAdapter(activity, new ArrayList<>(), new OnItemClickListener<VideoInfo>() {
            @Override
            public void onItemClick(int position, VideoInfo data) {
                ((MainActivityPlay) getActivity()).playVideos(adapter.getItems(), position);
            }
        });

        recyclerView.addItemDecoration(new ListItemDecoration(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The presenter is created after the adapter and loadData runs last, because showHistory
        // writes into that adapter.
        presenter = new HistoryPresenter(getActivity(), this);
        presenter.loadData();
    }

    /**
     * The arguments Bundle is empty, because the fragment takes no parameters.
     */
    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause(); each onResume() registers again.
        registerReceiver();
    }

    /**
     * Only the one registered action is handled. The switch has no default, so any other action
     * does nothing.
     */
    private BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_RELOAD_HISTORY":
                    presenter.loadData();
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RELOAD_HISTORY");
        LocalBroadcastManager.getInstance(activity).registerReceiver(historyReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration in onResume and removal here keep one registration at most while the
        // fragment is resumed.
        if (historyReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(historyReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views and throws if called twice.
        unbinder.unbind();
        presenter.release();
    }

    /**
     * Each delivery replaces the adapter's items outright. Nothing is merged with what was shown
     * before.
     */
    @Override
    public void showHistory(List<VideoInfo> videoHistories) {
        adapter.setItems(videoHistories);
    }
}

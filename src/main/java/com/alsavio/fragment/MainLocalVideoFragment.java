package com.alsavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alsavio.fragment.directory.DirectoryContainerFragment;
import com.frankklein.tubevideo.player.R;
import com.lannotra.util.AnalyticsHelper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.j;

import me.a.a.g;

/**
 * Hosts the bottom-bar tabs and creates each tab fragment only the first time it is shown.
 */
public class MainLocalVideoFragment extends g {
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    private int selectedTab;

    /**
     * Four slots, but only indices 0 and 1 are ever filled.
     */
    private g[] tabs = new g[4];

    Unbinder unbinder;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_local_video, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    public static MainLocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        MainLocalVideoFragment fragment = new MainLocalVideoFragment();
        fragment.g(args);
        return fragment;
    }

    private void setupViews() {
        AnalyticsHelper.trackScreen(c, "Local Video");

        // Only the two known tab ids switch tabs; any other id is ignored.
        bottomBar.a(new j() {
            @Override
            public void a(int tabId) {
                switch (tabId) {
                    case R.id.tab_video_library:
                        showTab(0);
                        break;
                    case R.id.tab_setting:
                        showTab(1);
                        break;
                }
            }
        }, false);

        showTab(0);
    }

    /**
     * A tab fragment is created and added only on first display, then reused. The second call gets
     * the new tab and the previously selected one. On the first call both are tab 0, because
     * selectedTab starts at 0.
     */
    private void showTab(int tabIndex) {
        if (tabs[tabIndex] == null) {
            switch (tabIndex) {
                case 0:
                    tabs[tabIndex] = FirstFragment.newInstance();
                    break;
                case 1:
                  tabs[tabIndex] = DirectoryContainerFragment.newInstance();
                  break;
            }

            a(R.id.main_content, 0, tabs[tabIndex]);
        }

        a(tabs[tabIndex], tabs[selectedTab]);
        selectedTab = tabIndex;
    }

    @Override
    public void e() {
        super.e();
        unbinder.unbind();
    }
}

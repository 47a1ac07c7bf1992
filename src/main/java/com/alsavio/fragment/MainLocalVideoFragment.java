/*
 * Hosts the local-video screen, where a bottom bar switches between a FirstFragment tab and a
 * DirectoryContainerFragment tab in main_content. Each tab's fragment is created and loaded the
 * first time its tab is shown, and after that it is only shown or hidden. That keeps both
 * fragments alive while the other is visible. selectedTab records which one is showing.
 */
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
import com.roughike.bottombar.OnTabSelectListener;

import me.yokeyword.fragmentation.SupportFragment;

public class MainLocalVideoFragment extends SupportFragment {
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    /**
     * Index into tabs of the visible fragment; it starts at 0, the tab that setupViews shows
     * first.
     */
    private int selectedTab;

    /**
     * showTab only ever fills indexes 0 and 1.
     */
    private SupportFragment[] tabs = new SupportFragment[4];

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_local_video, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    public static MainLocalVideoFragment newInstance() {
        Bundle args = new Bundle();
        MainLocalVideoFragment fragment = new MainLocalVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        AnalyticsHelper.trackScreen(_mActivity, "Local Video");

        // The false argument keeps the bar from reporting its initial tab, so tab 0 is shown
        // explicitly below. Tab ids other than these two are ignored.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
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
     * Trace: the first showTab(0) creates FirstFragment, loads it and passes tabs[0] as both the
     * shown and the hidden fragment. Choosing the settings tab creates tabs[1], loads it and hides
     * tabs[0]. Going back to tab 0 skips creation and swaps the two.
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

            loadMultipleRootFragment(R.id.main_content, 0, tabs[tabIndex]);
        }

        showHideFragment(tabs[tabIndex], tabs[selectedTab]);
        selectedTab = tabIndex;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

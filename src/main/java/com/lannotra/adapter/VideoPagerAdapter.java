/*
 * Supplies a fixed three-page pager of info, the playing list and related videos. Each fragment is
 * created once in the constructor and reused for its page.
 */
package com.lannotra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannotra.fragment.InfoFragment;
import com.lannotra.fragment.PlayingListFragment;
import com.lannotra.fragment.RelatedFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are matched to pages by index, so this order must follow the order of the adds in the
     * constructor.
     */
    private String[] titles = {"Info", "Playing", "Related"};
    private List<Fragment> fragments = new ArrayList<>();

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(InfoFragment.newInstance());
        fragments.add(PlayingListFragment.newInstance());
        fragments.add(RelatedFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}

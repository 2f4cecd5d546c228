/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles. The page count comes
 * from the fragment list, and titles are looked up by the same position.
 */
package com.sydario.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SDViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titleDataList;
    private FragmentManager manager;

    public SDViewPagerAdapter(
            FragmentManager fm, List<Fragment> fragments, List<String> titleDataList) {
        super(fm);
        manager = fm;
        this.fragments = fragments;
        this.titleDataList = titleDataList;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the instance held in the list. FragmentPagerAdapter calls this only when its
        // manager has no fragment yet for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list gives "" for every page. A title list shorter than the fragment list
        // throws IndexOutOfBoundsException for the later positions.
        if (titleDataList == null) return "";
        return titleDataList.get(position);
    }
}

/*
 * Serves a ViewPager the fragments and titles of two parallel arrays, index for index. The count
 * comes from tabs, so titles needs at least as many entries or getPageTitle goes out of bounds.
 */
package com.garvorio.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tabs of a screen: fixed fragments with their titles.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] tabs;
    private final String[] titles;

    public TabsPagerAdapter(FragmentManager manager, Fragment[] tabs, String[] titles) {
        super(manager);
        this.tabs = tabs;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the same instance from the array on every call rather than making a new
        // fragment.
        return tabs[position];
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

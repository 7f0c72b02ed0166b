/*
 * Pager adapter that serves fragments straight from the list it was given, by index.
 */
package com.brivalia.Dogwalker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器  每一页是列表里的一个Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held by reference, and the page count is its size. The context constructor
     * argument is not kept.
     */
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per element; setViews swaps
 * the whole list and asks the pager to refresh.
 */
package com.lordefen.hifgoods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 引导页 ViewPager 适配器
 */

public class MainVPFramentAdapter extends FragmentPagerAdapter {

    private List<Fragment> views = new ArrayList<>();

    public MainVPFramentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged makes the pager read
     * getCount again.
     */
    public void setViews(List<Fragment> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }
}

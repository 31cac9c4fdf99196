/*
 * Serves a fixed list of tab fragments to a ViewPager: the page count is the list size, and each
 * page is the fragment already at that index.
 */
package com.norletec.andes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norletec.andes.base.BaseTabFragment;

import java.util.ArrayList;

/**
 * 一组固定页面的ViewPager适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseTabFragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<BaseTabFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position
        // yet, and the list's own instance is returned rather than a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Serves a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, taking
 * each page title from that page's subtitle.
 */
package com.norletec.andes.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norletec.andes.base.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    ArrayList<BaseFragment> pages;

    public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance held in the list rather than building a new one, so getPage and
        // getItem hand out the same fragment for a position.
        return getPage(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public BaseFragment getPage(int pos) {
        return pages.get(pos);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getSubtitle();
    }

}

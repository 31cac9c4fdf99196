/*
 * Two-tab screen that pairs a pager holding PartnerPointFragment and IndirtRecommendRecordFragment
 * with two text tabs. A tab click only moves the pager. Every page change comes back through
 * onPageSelected, which stores the page in currentPage and flips the tabs' selected state. The
 * pager is therefore the single place that decides which tab looks active.
 */
package com.norletec.andes.main.my.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.ViewPagerCompat;

import java.util.ArrayList;

/**
 * Describe:我的推荐
 */
public class MyRecommendActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPagerCompat viewPager;
    private TitleView titleView;
    private TextView dirtTab;
    private TextView indirectTab;

    private TabPagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;

    /**
     * Starts at 0, so the first page opens on launch; only onPageSelected changes it.
     */
    private int currentPage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_my_recommend);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dirtTab = (TextView) findViewById(R.id.tv_dirt);
        indirectTab = (TextView) findViewById(R.id.tv_indirect);
        dirtTab.setOnClickListener(this);
        indirectTab.setOnClickListener(this);

        // The order of this list fixes the page indexes: 0 for PartnerPointFragment and 1 for
        // IndirtRecommendRecordFragment. onClick and onPageSelected both rely on those indexes.
        fragments = new ArrayList<>();
        fragments.add(PartnerPointFragment.newInstance());
        fragments.add(IndirtRecommendRecordFragment.newInstance());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);

        // The tab highlight is set by hand to match page 0, the initial value of currentPage.
        dirtTab.setSelected(true);
        indirectTab.setSelected(false);

    }


    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Any position other than 0 selects the second tab; with two pages that means position 1.
        if (position == 0) {
            dirtTab.setSelected(true);
            indirectTab.setSelected(false);
        } else {
            dirtTab.setSelected(false);
            indirectTab.setSelected(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Clicks only call setCurrentItem; the highlight then changes through onPageSelected.
        switch (v.getId()) {
            case R.id.tv_dirt:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_indirect:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}

/*
 * Two-tab screen that pairs a pager of PartnerUpgradeFragment and MyApplyFragment with an upgrade
 * tab and an apply tab. A tab click moves the pager. onPageSelected then keeps currentPage and the
 * tabs' selected state in step with the page on screen.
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

public class PartnerUpgradeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPagerCompat viewPager;
    private TitleView titleView;
    private TextView upgradeTab;
    private TextView applyTab;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;

    /**
     * Starts at 0, so the upgrade page opens first; only onPageSelected changes it.
     */
    private int currentPage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_upgrade);
        initViews();
    }

    private void initViews() {
        // Fragment order defines the page indexes, 0 for upgrade and 1 for my apply, which onClick
        // and onPageSelected use.
        fragments = new ArrayList<>();
        fragments.add(PartnerUpgradeFragment.newInstance());
        fragments.add(MyApplyFragment.newInstance());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected uses upgradeTab and applyTab, which are assigned further down, so no page
        // may be selected before that point.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);

        titleView = (TitleView) findViewById(R.id.ttv_upgrade);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upgradeTab = (TextView) findViewById(R.id.tv_upgrade);
        applyTab = (TextView) findViewById(R.id.tv_my_apply);
        upgradeTab.setOnClickListener(this);
        applyTab.setOnClickListener(this);

        // The highlight is set by hand to match the initial page 0.
        upgradeTab.setSelected(true);
        applyTab.setSelected(false);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Any position other than 0 selects the apply tab.
        if (position == 0) {
            upgradeTab.setSelected(true);
            applyTab.setSelected(false);
        } else {
            upgradeTab.setSelected(false);
            applyTab.setSelected(true);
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
        // Clicks only move the pager; the highlight follows through onPageSelected.
        switch (v.getId()) {
            case R.id.tv_upgrade:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_my_apply:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}

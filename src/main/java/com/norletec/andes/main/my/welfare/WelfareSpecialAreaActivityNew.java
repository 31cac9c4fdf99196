/*
 * Shows a three-page pager of WelfareGoodsFragment lists under a row of three clickable headers,
 * and keeps the headers, the pager and the selectedTab field in step. Swipes reach the activity
 * through the page-change listener, and header taps reach it through onClick. Both paths store the
 * new index in selectedTab and call updateTabs, which recolours the header texts and shows only
 * the matching indicator image. Header order on screen does not match page order: the tags map the
 * consumption header to page 1, the alligence header to page 0 and the bean header to page 2.
 */
package com.norletec.andes.main.my.welfare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.FragmentListAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseTabFragment;

import java.util.ArrayList;

import singapore.alpha.wzb.tlibrary.log.AppLog;

/**
 * 福利专区
 */

public class WelfareSpecialAreaActivityNew extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<BaseTabFragment> fragments;
    private FragmentListAdapter adapter;
    private TextView tvConsumptionIntegral;
    private TextView tvAlligenceIntegral;
    private TextView tvBeanIntegral;
    private LinearLayout llConsumptionIntegral, llAlligenceIntegral, llBeanIntegral;
    private ImageView indicator1, indicator2, indicator3, backButton;
    /**
     * Index of the page now shown; as an int field it starts at 0, and initViews reads it only
     * once, when it calls setCurrentItem.
     */
    public int selectedTab;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_area_new);
        initViews();
    }


    private void initViews() {
        viewPager = this.findViewById(R.id.vp_good_list);
        tvConsumptionIntegral = this.findViewById(R.id.tv_consumption_integral);
        tvAlligenceIntegral = this.findViewById(R.id.tv_alligence_integral);
        tvBeanIntegral = this.findViewById(R.id.tv_bean_integral);
        llConsumptionIntegral = this.findViewById(R.id.ll_consumption_integral);
        llAlligenceIntegral = this.findViewById(R.id.ll_alligence_integral);
        llBeanIntegral = this.findViewById(R.id.ll_bean_integral);
        indicator1 = this.findViewById(R.id.iv_location1);
        indicator2 = this.findViewById(R.id.iv_location2);
        indicator3 = this.findViewById(R.id.iv_location3);
        backButton = this.findViewById(R.id.img_back);
        llConsumptionIntegral.setOnClickListener(this);
        llAlligenceIntegral.setOnClickListener(this);
        llBeanIntegral.setOnClickListener(this);
        // Each header carries its pager index as a tag under R.id.position; onClick unboxes it
        // with an int cast, so a header without this tag would throw when tapped.
        llConsumptionIntegral.setTag(R.id.position,1);
        llAlligenceIntegral.setTag(R.id.position,0);
        llBeanIntegral.setTag(R.id.position,2);
        backButton.setOnClickListener(this);

        // Insertion order fixes the page order: page 0 is newInstance(4), page 1 is newInstance(3)
        // and page 2 is newInstance(2), so with the tags above the alligence header opens the
        // newInstance(4) list.
        fragments = new ArrayList<>();
        fragments.add(WelfareGoodsFragment.newInstance(4));
        fragments.add(WelfareGoodsFragment.newInstance(3));
        fragments.add(WelfareGoodsFragment.newInstance(2));
        AppLog.log("fragments ===" + fragments.size());
        adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // This runs before the listener is attached, so the first jump does not reach
        // onPageSelected; the explicit updateTabs(0) below paints the headers instead, which
        // matches the page only while selectedTab is still 0.
        viewPager.setCurrentItem(selectedTab);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppLog.log("positon====" + position);
                selectedTab = position;
                updateTabs(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A limit of 3 is at least the page count minus one, so all three fragments stay alive
        // once created and are not rebuilt when moving between distant pages.
        viewPager.setOffscreenPageLimit(3);
        updateTabs(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();

        } else if (i == R.id.ll_alligence_integral || i == R.id.ll_bean_integral || i == R.id.ll_consumption_integral) {
            // Tapping the header of the page already shown returns early, so no page change or
            // redraw happens.
            int position = (int) v.getTag(R.id.position);
            if (selectedTab == position) {
                return;
            }
            selectedTab = position;
            // setCurrentItem also fires onPageSelected with the same index, which stores it again
            // and repeats updateTabs; both writes agree, so the end state is the same.
            viewPager.setCurrentItem(selectedTab);
            updateTabs(selectedTab);

        }
    }

    //消费积分1，好分享0，贝利积分2
    private void updateTabs(int position) {
        // Any index other than 0, 1 or 2 matches no branch and leaves the headers as they were.
        // Example: position 2 turns the bean text white, sets the other two texts to
        // welfare_option and shows indicator3 only.
        if(position==1){
            //消费积分
            tvConsumptionIntegral.setTextColor(getResources().getColor(R.color.white));
            tvAlligenceIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            tvBeanIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            indicator1.setVisibility(View.VISIBLE);
            indicator2.setVisibility(View.GONE);
            indicator3.setVisibility(View.GONE);

        }else if(position==0){
            //好分享
            tvConsumptionIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            tvAlligenceIntegral.setTextColor(getResources().getColor(R.color.white));
            tvBeanIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            indicator1.setVisibility(View.GONE);
            indicator2.setVisibility(View.VISIBLE);
            indicator3.setVisibility(View.GONE);
        }else if(position==2){
            //贝利积分
            tvConsumptionIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            tvAlligenceIntegral.setTextColor(getResources().getColor(R.color.welfare_option));
            tvBeanIntegral.setTextColor(getResources().getColor(R.color.white));
            indicator1.setVisibility(View.GONE);
            indicator2.setVisibility(View.GONE);
            indicator3.setVisibility(View.VISIBLE);
        }
    }
}

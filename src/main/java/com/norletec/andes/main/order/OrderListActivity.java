/*
 * Hosts five order-list pages in a swipeable pager with a tab indicator. Indexes 0 to 4 each get
 * an OrderListFragment built with that index and a tab titled all, wait_pay, wait_send_out,
 * wait_take or wait_evaluate. The starting page comes from the intent, and page callbacks keep the
 * indicator and currentPosition in step. A confirmed receipt posted on EventBus moves the screen
 * to the last tab.
 */
package com.norletec.andes.main.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norletec.andes.R;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.bean.ConfirmTakeEvent;
import com.norletec.andes.bean.TabInfo;
import com.norletec.andes.widget.TitleIndicator;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.ViewPagerCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    protected ArrayList<TabInfo> tabInfos = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    public ViewPagerCompat viewPager;
    private TitleIndicator tabIndicator;
    /**
     * Index of the page on screen: it is set from the intent, then updated by onPageSelected, and
     * read by the event handler.
     */
    private int currentPosition;
    private TitleView titleView;
    private ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        EventBus.getDefault().register(this);
        currentPosition = getIntent().getIntExtra("intent_position", 0);
        initViews();
    }

    // After receipt is confirmed, switch to the "wait evaluate" tab and reload it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmTakeEvent event) {
        // Index 4 is the wait_evaluate page. The check uses currentPosition, so when that page is
        // already shown it is neither switched nor refreshed.
        if (currentPosition != 4) {
            tabIndicator.setCurrentTab(4);
            ((OrderListFragment) fragments.get(4)).refresh();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_order);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Fragment order must match the tabInfos order below, because the pager and the indicator
        // address pages by the same index.
        fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(0));
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        fragments.add(OrderListFragment.newInstance(4));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        tabIndicator = (TitleIndicator) findViewById(R.id.title_indicator);
        tabInfos.add(new TabInfo(0, getString(R.string.all)));
        tabInfos.add(new TabInfo(1, getString(R.string.wait_pay)));
        tabInfos.add(new TabInfo(2, getString(R.string.wait_send_out)));
        tabInfos.add(new TabInfo(3, getString(R.string.wait_take)));
        tabInfos.add(new TabInfo(4, getString(R.string.wait_evaluate)));
        // The indicator and the pager both start at currentPosition, which defaults to 0, the all
        // tab.
        tabIndicator.init(currentPosition, tabInfos, viewPager);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Converts the page index plus the drag into a pixel offset for the indicator. For
        // example, width 1080, margin 0, position 2 and 540 px of drag give 2,700.
        this.tabIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator and currentPosition in step with the selected page.
        tabIndicator.onSwitched(position);
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

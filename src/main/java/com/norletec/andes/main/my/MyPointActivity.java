/*
 * Points screen: shows spendable and total points, two PointRecordFragment tabs under a title
 * indicator, and an invite QR dialog. onCreate registers with EventBus, builds the views, then
 * requests the point totals, which also store pointTotal and set an invite link from the returned
 * invitation code. Tapping the QR area fetches the person info: a non-empty getBeInvitationCode
 * value opens the share dialog with a link built from the user's own code, and an empty one opens
 * BindInviteActivity. A StringTriple event re-runs the same check, and pager scrolling is mirrored
 * onto the title indicator.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.StringTriple;
import com.norletec.andes.bean.TabInfo;
import com.norletec.andes.main.my.userinfo.BindInviteActivity;
import com.norletec.andes.widget.TitleIndicator;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.ViewPagerCompat;
import com.norletec.andes.widget.dialog.ShareQrCodeDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.PointTotalResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;

/**
 * 我的积分页面。
 */
public class MyPointActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public ViewPagerCompat viewPager;
    /**
     * Index of the selected tab; it starts at 0 and is updated in onPageSelected.
     */
    private int currentPosition;
    private TitleIndicator titleIndicator;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private TitleView titleView;
    private TextView consumePointText;
    private TextView pointTotalText;
    private LinearLayout qrCodeLayout;
    private String inviteLink;
    /**
     * Totals from loadPointTotal; it stays null until that request succeeds, and the QR dialog
     * cannot open while it is null.
     */
    private PointTotalResponse pointTotal;
    /**
     * Kept so a repeated tap does not open a second dialog while the first is still visible.
     */
    private ShareQrCodeDialog qrDialog;

    protected ArrayList<TabInfo> tabs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        // Registered before initViews and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        loadPointTotal();
    }


    private void loadPointTotal() {
        ShopApi.getPointTotal(MyPointActivity.this.activity, new ResponseSubscriber<BaseResponse<PointTotalResponse>>(MyPointActivity.this.activity) {
            @Override
            public void onSuccess(BaseResponse<PointTotalResponse> response) {
                if (response.getData() != null) {
                    pointTotal=response.getData();
                    consumePointText.setText(String.format(getString(R.string.consume_point), response.getData().getCanConsumepointsTotal()));
                    pointTotalText.setText(String.format(getString(R.string.total_point_), response.getData().getPointsTotal()));
                    // This link uses the user's own invitation code; loadInviteCode rebuilds it
                    // from the same code before showing the dialog.
                    inviteLink = "http://www.shop.example/mshop/index?invitationCode=" + response.getData().getInvitationCode();
                }
            }
        });
    }


    private void initViews() {
        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
        consumePointText = (TextView) findViewById(R.id.tv_consume_point);
        pointTotalText = (TextView) findViewById(R.id.tv_point_total);
        titleView = (TitleView) findViewById(R.id.tv_my_point);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPointActivity.this.finish();
            }
        });
        fragments = new ArrayList<>();
        // Fragment order must match the tab order below: newInstance(1) sits under tab 0 (income)
        // and newInstance(2) under tab 1 (expend).
        fragments.add(PointRecordFragment.newInstance(1));
        fragments.add(PointRecordFragment.newInstance(2));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        titleIndicator = (TitleIndicator) findViewById(R.id.title_indicator);
        tabs.add(new TabInfo(0, getString(R.string.income)));
        tabs.add(new TabInfo(1, getString(R.string.expend)));
        // The indicator and the pager both start at currentPosition, which is 0 at this point.
        titleIndicator.init(currentPosition, tabs, viewPager);
        viewPager.setCurrentItem(currentPosition);

        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Each tap makes a fresh request; nothing is cached between taps.
                    loadInviteCode();
            }
        });
    }

    @Subscribe
    public void onBindInviteSuccess(StringTriple stringTriple) {
        // Any StringTriple posted on the bus re-runs the invite check, whatever its contents.
        loadInviteCode();
    }
    private void loadInviteCode() {
        // Needs the logged-in user's id from PassPayApp's loginResponse.
        ShopApi.getPersonInfo(MyPointActivity.this.activity, new IdParams(PassPayApp.getInstance().loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>>(MyPointActivity.this.activity) {
            @Override
            public void onSuccess(BaseResponse<ViewPersonInfoResponse> response) {
                if (response.getData() != null) {
                    String inviterCode = response.getData().getBeInvitationCode();
                    // TextUtils.isEmpty treats null and "" alike, so both send the user to
                    // BindInviteActivity.
                    if (!TextUtils.isEmpty(inviterCode)) {
                        // Without point totals nothing opens, because the dialog is built from
                        // getRecommendPoints.
                        if(pointTotal!=null) {
                            inviteLink = "http://www.shop.example/mshop/index?invitationCode=" + pointTotal.getInvitationCode();
                            // A new dialog is created when there is none yet or when the previous
                            // one is no longer visible.
                            if (qrDialog == null || !qrDialog.isVisible()) {
                                qrDialog = ShareQrCodeDialog.newInstance(pointTotal.getRecommendPoints(), inviteLink);
                                qrDialog.show(getSupportFragmentManager(), "qr_link");
                            }
                        }
                    } else {
                        Intent intent = new Intent(activity, BindInviteActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns the page index into a pixel offset across all pages; e.g. width 1080, margin 0,
        // position 1 and offset 200 give 1280.
        titleIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with the tab the pager settled on.
        titleIndicator.onSwitched(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(activity);
        super.onDestroy();
    }
}

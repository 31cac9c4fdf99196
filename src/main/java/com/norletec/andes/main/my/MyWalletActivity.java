/*
 * Wallet screen: shows the balance and bonus points, opens MyPointActivity or MyBalanceActivity on
 * tap, and lists paged MemberPointsDetailResponse records below. onCreate creates the records list
 * before initViews, because initViews builds BalanceRecordAdapter from it and then requests the
 * first page; the balance request follows. Refresh resets page to 1 and uses tag 0, and load-more
 * increments page and uses tag 1. Both record callbacks clear or append depending on getCode()
 * being 0.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.BalanceRecordAdapter;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MemberPointDetailPoint;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private TextView balanceText;
    private TextView bonusPointsText;
    private LinearLayout myPointLayout;
    private LinearLayout myBalanceLayout;
    private MRecyclerView walletList;
    private BalanceRecordAdapter adapter;
    private List<MemberPointsDetailResponse> records;
    private TextView noDataText;
    /**
     * Page requested by loadRecords; it starts at 1, is reset by refresh and is advanced by
     * load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        // Must come before initViews, which builds the adapter from records and starts the first
        // load.
        records=new ArrayList<>();
        initViews();
        loadBalance();


    }
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        bonusPointsText = (TextView) findViewById(R.id.tv_consume_point);
        myPointLayout = (LinearLayout) findViewById(R.id.ll_my_point);
        myBalanceLayout = (LinearLayout) findViewById(R.id.ll_my_balance);
        backImage.setOnClickListener(this);
        myPointLayout.setOnClickListener(this);
        myBalanceLayout.setOnClickListener(this);
        walletList = (MRecyclerView) findViewById(R.id.mrv_wallet);
        walletList.setLayoutManager(new LinearLayoutManager(activity));
        walletList.setRefreshProgressStyle(22);
        walletList.setLoadingMoreProgressStyle(0);
        walletList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        walletList.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        walletList.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        walletList.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new BalanceRecordAdapter(activity, records);
        walletList.setAdapter(adapter);
        walletList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadRecords(0);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadRecords(1);
            }
        });
        // The first page is requested only after the adapter and the loading listener are
        // attached.
        loadRecords(0);
    }

    private void loadRecords(final int tag) {
        ShopApi.getMemberPointDetails(activity, new MemberPointDetailPoint(page, 20, null), new ResponseSubscriber<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>>(activity, tag) {

            @Override
            public void onSuccess(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                // With code 0 the old records are dropped before the new page is added; with any
                // other code the page is appended.
                if (getCode() == 0) {
                    records.clear();
                    walletList.refreshComplete();
                } else {
                    walletList.loadMoreComplete();
                }
                // No-more is set only when page equals the reported page count exactly; e.g. 2
                // pages and page 2 sets it.
                if (response.getData().getPages() == page) {
                    walletList.setNoMore(true);
                }
                records.addAll(response.getData().getList());
                adapter.notifyDataSetChanged();
                // The footer is hidden while fewer than 20 records are loaded in total, e.g. a
                // single page of 12.
                if (records.size() < 20) {
                    walletList.getDefaultFootView().setVisibility(View.GONE);
                }
                // The no-data text shows only when nothing has been loaded.
                if(records.size()>0){
                    noDataText.setVisibility(View.GONE);
                }else{
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                super.showFailure(response);
                // A failure with code 0 still empties the list and shows the no-data text; a
                // failed load-more steps page back so the same page is requested again.
                if (getCode() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    noDataText.setVisibility(View.VISIBLE);
                    walletList.refreshComplete();
                } else {
                    page--;
                    walletList.loadMoreComplete();
                }
            }
        });
    }

    private void loadBalance() {
        // Independent of the records request; both texts are written only when data is present.
        ShopApi.getMemberAccount(activity, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(activity,false) {
            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                if(response.getData()!=null){
                    balanceText.setText(String.format(getString(R.string.value_money_),response.getData().getBalance()));
                    // The balance goes through the value_money_ format, while bonus points are
                    // shown as the plain number from String.valueOf.
                    bonusPointsText.setText(String.valueOf(response.getData().getBonusPoints()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_my_point:
                openActivity(MyPointActivity.class);
                break;
            case R.id.ll_my_balance:
                openActivity(MyBalanceActivity.class);
                break;
        }
    }


}

/*
 * Shows the member's account balance above a paged, pull-to-refresh list of
 * MemberPointsDetailResponse records. onCreate sets the layout and configures the list in
 * initViews, then fires two independent requests: one for the balance text and one for the first
 * page of records. Refresh resets page to 1 and calls loadRecords(0); load-more increments page
 * and calls loadRecords(1). Both record callbacks branch on getCode() being 0 to decide whether to
 * drop the old records before adding the new page. The records list is shared with
 * BalanceRecordAdapter and is only changed in place.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.BalanceRecordAdapter;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MemberPointDetailPoint;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;

public class MyBalanceActivity extends BaseActivity {

    private TitleView titleView;
    private TextView balanceText;
    private TextView noRecordText;
    private MRecyclerView recordList;
    private BalanceRecordAdapter adapter;
    private List<MemberPointsDetailResponse> records;
    /**
     * Page requested by loadRecords; it starts at 1, is reset to 1 by refresh and is advanced by
     * load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        initViews();
        loadBalance();
        // Tag 0 makes the first load go down the same path as a pull-to-refresh.
        loadRecords(0);

    }

    private void loadBalance() {
        // Runs independently of the records request; the text is written only when data is
        // present, so a null payload leaves it unchanged.
        ShopApi.getMemberAccount(MyBalanceActivity.this.activity, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(MyBalanceActivity.this.activity, false) {

            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                if (response.getData() != null) {
                    balanceText.setText(String.format(getString(R.string.balance_unit), response.getData().getBalance()));
                }
            }
        });
    }

    private void loadRecords(final int tag) {
        // The tag is passed to the subscriber, and the callbacks below branch on getCode() being
        // 0.
        ShopApi.getMemberPointDetails(MyBalanceActivity.this.activity, new MemberPointDetailPoint(page, 20, 3), new ResponseSubscriber<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>>(MyBalanceActivity.this.activity, tag) {

            @Override
            public void onSuccess(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                // With code 0 the old records are dropped before the new page is added; with any
                // other code the page is appended to what is already shown.
                if (getCode() == 0) {
                    records.clear();
                    recordList.refreshComplete();
                } else {
                    recordList.loadMoreComplete();
                }
                // No-more is set only when page exactly equals the reported page count; e.g. 3
                // pages and page 3 sets it, page 2 does not.
                if (response.getData().getPages() == page) {
                    recordList.setNoMore(true);
                }
                records.addAll(response.getData().getList());
                adapter.notifyDataSetChanged();
                // The footer is hidden while fewer than 5 records are loaded in total.
                if (records.size() < 5) {
                    recordList.getDefaultFootView().setVisibility(View.GONE);
                }
                // The no-record text shows only when the merged list is empty, e.g. a refresh that
                // returned 0 items.
                if (records.size() > 0) {
                    noRecordText.setVisibility(View.GONE);
                } else {
                    noRecordText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                super.showFailure(response);
                // A failure with code 0 still empties the list and shows the no-record text; a
                // failed load-more steps the page back.
                if (getCode() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    noRecordText.setVisibility(View.VISIBLE);
                    recordList.refreshComplete();
                } else {
                    page--;
                    recordList.loadMoreComplete();
                }
            }
        });
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_my_balance);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceText = (TextView) findViewById(R.id.tv_balance_value);
        noRecordText = (TextView) findViewById(R.id.tv_no_record);
        recordList = (MRecyclerView) findViewById(R.id.mrv_record);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setRefreshProgressStyle(22);
        recordList.setLoadingMoreProgressStyle(0);
        recordList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recordList.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recordList.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recordList.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.white));
        records = new ArrayList<>();
        adapter = new BalanceRecordAdapter(activity, records);
        recordList.setAdapter(adapter);
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and replaces the list through tag 0.
                page = 1;
                loadRecords(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and appends it through tag 1.
                page++;
                loadRecords(1);
            }
        });
    }
}

/*
 * Lists the logged-in user's refundable order items, 20 per page, in a list with pull-to-refresh
 * and load-more. Refresh resets pageNum to 1 and calls loadRefundList with mode 0, which clears
 * the list when the response arrives. Load-more increments pageNum and uses mode 1, which appends.
 * refundList is the same list the CanRefundAdapter shows, so each change is followed by
 * notifyDataSetChanged.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.CanRefundAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetCanRefundListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;

/**
 * 申请退款的订单列表
 */

public class ApplyRefundListActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private MRecyclerView recyclerView;
    private CanRefundAdapter adapter;
    private List<GetCanRefundListResponse> refundList;
    /**
     * 1-based page to request. The loading listener changes it before each request, and a failed
     * load-more steps it back.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListeners();
        initRecyclerView();
        loadRefundList(0);
    }

    // mode 0: first load or refresh, otherwise: load more
    private void loadRefundList(final int mode) {
        // The user id comes from the app's loginResponse, so this screen needs a logged-in
        // session.
        ShopApi.getCanRefundList(context, new GetCanRefundListParams(pageNum, 20, PassPayApp.getInstance().loginResponse.getUserId()),
                new ResponseSubscriber<BaseResponse<BasePageResponse<GetCanRefundListResponse>>>(context, mode) {
                    @Override
                    public void onSuccess(BaseResponse<BasePageResponse<GetCanRefundListResponse>> response) {
                        // Mode 0 clears the old items only once the new page has arrived, so they
                        // stay visible during a refresh.
                        if (mode == 0) {
                            refundList.clear();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        // Switches the footer to "no more" once the page just loaded is the last
                        // one. For example, with pages = 3, the second load-more makes pageNum 3
                        // and sets it.
                        if (response.getData().getPages() == pageNum) {
                            recyclerView.setNoMore(true);
                        }

                        refundList.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();

                        if (refundList.size() < 5) {//不足5条记录时页面无法上滑，不显示上拉加载
                            recyclerView.getDefaultFootView().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void showFailure(BaseResponse<BasePageResponse<GetCanRefundListResponse>> response) {
                        super.showFailure(response);
                        if (mode != 0) {
                            --pageNum;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    private void initView() {
        setContentView(R.layout.activity_apply_refund);
        titleView = (TitleView) findViewById(R.id.title_apply_refund);
        recyclerView = (MRecyclerView) findViewById(R.id.mrv_apply_refund);
    }

    private void initListeners() {
        titleView.setOnBackClickListener(this);
    }

    private void initRecyclerView() {
        // Created before the adapter, so the adapter and loadRefundList always share this one
        // instance; it is never reassigned.
        refundList = new ArrayList<>();
        adapter = new CanRefundAdapter(context, refundList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));

        reserved();

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and replaces the list.
                pageNum = 1;
                loadRefundList(0);
            }

            @Override
            public void onLoadMore() {
                // Load-more moves to the next page before requesting it.
                ++pageNum;
                loadRefundList(1);
            }
        });
    }

    private void reserved() {

    }

    @Override
    public void onClick(View v) {
        // Finishes only when the clicked view's id is img_back. The title view's back listener is
        // this activity.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}

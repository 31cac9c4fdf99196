/*
 * Shows the delivery tracking for one order: the carrier name and tracking number in a list
 * header, and the tracking events below it, newest first. initViews builds the list, then makes
 * one getOrderLogistics request whose callback fills the header, rebuilds the shared traces list
 * and updates the adapter. The empty hint is shown when the request fails or returns no events.
 * Pull-to-refresh and load-more are turned off, so the data is loaded only once per visit.
 */
package com.norletec.andes.main.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.DeliveryDetailAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsTracesDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderLogisticsResponse;

/**
 * 物流详情页面
 */
public class DeliveryInfoActivity extends BaseActivity {

    /**
     * Defaults to 0 when the "intent_order_id" extra is missing and is passed to the request as
     * is.
     */
    private int orderId;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<LogisticsTracesDetailResponse> traces;

    private TitleView titleView;
    private TextView infoText;
    private MRecyclerView recyclerView;
    private View headerView;
    private TextView nameText;
    private TextView numberText;
    private DeliveryDetailAdapter adapter;
    private TextView emptyHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_delivery);
        orderId = getIntent().getIntExtra("intent_order_id", 0);
        initViews();
    }

    private void initViews() {
        traces = new ArrayList<>();
        titleView = (TitleView) findViewById(R.id.tv_order_delivery);
        emptyHint = (TextView) findViewById(R.id.tv_hint);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        infoText = (TextView) findViewById(R.id.tv_info);
        recyclerView = (MRecyclerView) findViewById(R.id.mrv_delivery);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The content view is passed only so the header's layout params are resolved; attachToRoot
        // is false because the list adds the header itself.
        headerView = LayoutInflater.from(context).inflate(R.layout.delivery_header,
                (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        numberText = (TextView) headerView.findViewById(R.id.tv_number);
        // Both gestures are disabled because the screen loads its data once and has no paging.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        adapter = new DeliveryDetailAdapter(context, traces);
        recyclerView.setAdapter(adapter);

        ShopApi.getOrderLogistics(context, orderId, new ResponseSubscriber<BaseResponse<OrderLogisticsResponse>>(context) {

            @Override
            public void onSuccess(BaseResponse<OrderLogisticsResponse> baseResponse) {
                nameText.setText(baseResponse.getData().getLogisticsName());
                numberText.setText(baseResponse.getData().getLogisticsNumber());

                // Cleared before refilling so a repeated success does not duplicate events.
                traces.clear();
                // When the server sends no list, the adapter is not notified and the empty hint
                // keeps its current visibility.
                if (baseResponse.getData().getLists() != null) {
                    traces.addAll(baseResponse.getData().getLists());
                    // 按接收时间降序排序
                    Collections.sort(traces, new Comparator() {

                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareByAcceptTime((LogisticsTracesDetailResponse) lhs, (LogisticsTracesDetailResponse) rhs);
                        }

                        public int compareByAcceptTime(LogisticsTracesDetailResponse o1, LogisticsTracesDetailResponse o2) {
                            // Comparing o2 with o1 sorts in descending order: the event at 200
                            // comes before the one at 100.
                            return Long.compare(o2.getAcceptTime(), o1.getAcceptTime());
                        }
                    });
                    adapter.notifyDataSetChanged();
                    if (traces.size() == 0) {
                        emptyHint.setVisibility(View.VISIBLE);
                    } else {
                        emptyHint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void showFailure(BaseResponse<OrderLogisticsResponse> failure) {
                // The default error display is skipped when the status equals the FAIL code or the
                // response is null; the empty hint is shown in every case.
                if (failure != null && !TextUtils.equals(failure.getStatus(),
                        ResponseSubscriber.StatusCode.FAIL.getCode())) {
                    super.showFailure(failure);
                }
                emptyHint.setVisibility(View.VISIBLE);
            }
        });
    }

}

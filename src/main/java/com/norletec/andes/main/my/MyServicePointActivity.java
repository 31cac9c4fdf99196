/*
 * Shows one point balance and its paged history for the point type passed in the key_point_type
 * byte extra, which defaults to 1. onCreate reads the type before initViews, because initViews
 * picks the title and label from it; it then requests the balance and the first page. The pageNum
 * field is shared between requests. Pull-to-refresh resets it to 1 and asks for a replacing load,
 * and load-more increments it and asks for an appending one. Each response updates the list, the
 * footer and the empty-state text.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.PointsDetailAdapter;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MemberPointDetailPoint;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;

public class MyServicePointActivity extends BaseActivity{
    private TitleView titleView;
    private TextView pointValueText, noRecordText, pointTypeText;
    private MRecyclerView recordList;

    private List<MemberPointsDetailResponse> pointDetails;

    private PointsDetailAdapter pointAdapter;
    /**
     * The 1-based page sent with each detail request; it is changed before the request it
     * describes is sent.
     */
    private int pageNum = 1;
    /**
     * Only 6, 2, 5 and 4 select a title, a label and a balance field. Any other value, including
     * the default 1, leaves them unset while details are still requested for that type.
     */
    private int pointType;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_point);
        pointType = getIntent().getByteExtra("key_point_type", (byte)1);
        AppLog.log("pointType==" + pointType);
        initViews();
        loadPointBalance();
        loadPointDetails(0);
    }

    /**
     * 获取积分余额
     */
    private void loadPointBalance() {
        // Picks the balance getter by pointType: 6 reads getLeaguePoints, 2 getCashPoints, 5
        // getGoldPoints and 4 getServicePoints, formatted into consume_point. Null data or another
        // type leaves the text as it was.
        ApiClient.getMemberAccount(context, new ApiCallback<BaseResponse<MemberAccountResponse>>(context, false) {
            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> data) {
                if (data.getData() != null) {
                    if (pointType == 6) {
                        pointValueText.setText(String.format(getString(R.string.consume_point), data.getData().getLeaguePoints()));
                    } else if (pointType == 2) {
                        pointValueText.setText(String.format(getString(R.string.consume_point), data.getData().getCashPoints()));
                    } else if (pointType == 5) {
                        pointValueText.setText(String.format(getString(R.string.consume_point), data.getData().getGoldPoints()));
                    } else if (pointType == 4) {
                        pointValueText.setText(String.format(getString(R.string.consume_point), data.getData().getServicePoints()));
                    }
                }
            }
        });
    }

    /**
     * 获取积分明细列表
     *
     * @param loadType 0 为首次加载或刷新，1 为加载更多
     */
    private void loadPointDetails(final int loadType) {
        // Requests page pageNum with 20 rows for pointType. loadType is passed into the callback
        // and read back through getCode to choose between replacing (0) and appending (1).
        ApiClient.getMemberPointDetails(context, new MemberPointDetailPoint(pageNum, 20, pointType), new ApiCallback<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>>(context, loadType) {

            @Override
            public void onSuccess(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> data) {
                if (getCode() == 0) {
                    pointDetails.clear();
                    recordList.refreshComplete();
                } else {
                    recordList.loadMoreComplete();
                }

                // Stops further loading once the current page equals the total page count. With 3
                // pages, after two load-mores pageNum is 3, so setNoMore(true) is called.
                if (data.getData().getPages() == pageNum) {
                    recordList.setNoMore(true);
                }

                pointDetails.addAll(data.getData().getList());
                pointAdapter.notifyDataSetChanged();

                // With fewer than 5 rows the loading footer is hidden.
                if (pointDetails.size() < 5) {
                    recordList.getDefaultFootView().setVisibility(View.GONE);
                }

                if (pointDetails.size() > 0) {
                    noRecordText.setVisibility(View.GONE);
                } else {
                    noRecordText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> data) {
                super.showFailure(data);
                // On failure, a refresh still clears the list, shows the no-record text and ends
                // the refresh spinner, while a load-more steps the page back, ends its spinner and
                // keeps the rows.
                if (getCode() == 0) {
                    pointDetails.clear();
                    pointAdapter.notifyDataSetChanged();
                    noRecordText.setVisibility(View.VISIBLE);
                    recordList.refreshComplete();
                } else {
                    pageNum--;
                    recordList.loadMoreComplete();
                }
            }

        });
    }

    /**
     * Runs before the first requests because it creates pointDetails and pointAdapter, which the
     * detail callbacks clear, fill and notify.
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_my_balance);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pointTypeText = (TextView) findViewById(R.id.tv_point_type);
        if (pointType == 6) {
            titleView.setTitle(getString(R.string.league_points));
            pointTypeText.setText(getString(R.string.can_league_point));
        } else if (pointType == 2) {
            titleView.setTitle(getString(R.string.crash_point));
            pointTypeText.setText(getString(R.string.can_common_point));
        } else if (pointType == 5) {
            titleView.setTitle(getString(R.string.gold_bean));
            pointTypeText.setText(getString(R.string.can_gold_point));
        } else if (pointType == 4) {
            titleView.setTitle(getString(R.string.service_point));
            pointTypeText.setText(getString(R.string.can_service_point));
        }

        pointValueText = (TextView) findViewById(R.id.tv_point_value);
        noRecordText = (TextView) findViewById(R.id.tv_no_record);
        recordList = (MRecyclerView) findViewById(R.id.mrv_record);
        pointTypeText = (TextView) findViewById(R.id.tv_point_type);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        recordList.setRefreshProgressStyle(22);
        recordList.setLoadingMoreProgressStyle(0);
        recordList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recordList.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recordList.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recordList.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.white));

        pointDetails = new ArrayList<>();
        pointAdapter = new PointsDetailAdapter(context, pointDetails);
        recordList.setAdapter(pointAdapter);
        // Refresh restarts from page 1 and replaces the rows; load more asks for the next page and
        // appends to them.
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadPointDetails(0);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadPointDetails(1);
            }
        });
    }
}

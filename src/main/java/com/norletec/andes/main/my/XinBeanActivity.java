/*
 * Shows one kind of member point balance and a paged, pull-to-refresh list of that point type's
 * detail records. The point type comes from the launching intent and decides the title, the label,
 * which balance field is displayed, and the filter sent with every detail request. onCreate builds
 * the views first, then fires the balance request and the first page request independently. The
 * shared page counter and records list tie refresh and load-more together: refresh resets to page
 * 1 and replaces the list, while load-more advances the page and appends.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.PointsDetailAdapter;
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

/**
 * 积分余额及明细记录页面
 */
public class XinBeanActivity extends BaseActivity {

    private TitleView titleView;
    private TextView valueView, noRecordView;
    private MRecyclerView recordList;
    private PointsDetailAdapter adapter;
    /**
     * Backing list handed to the adapter in initViews. It is only cleared and refilled in place,
     * so the adapter keeps seeing the same list object.
     */
    private List<MemberPointsDetailResponse> records;
    /**
     * 1-based page number sent with each detail request. onRefresh sets it to 1 and onLoadMore
     * increments it before calling loadRecords, so it names the page the pending request asks for.
     */
    private int page = 1;
    private int pointType;
    private TextView pointTypeView;
    private ImageView getBeanView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xin_bean);
        // The default of 1 matches none of the branches in initViews or loadAccount, so for that
        // type the title, label and balance keep whatever the layout shows.
        pointType = getIntent().getByteExtra("key_point_type", (byte) 1);
        AppLog.print("pointType==" + pointType);
        // initViews must run before the loads, because their callbacks use records, adapter,
        // recordList and noRecordView.
        initViews();
        loadAccount();
        loadRecords(0);
    }

    // loadMore: 0 刷新，1 加载更多
    private void loadRecords(final int loadMore) {
        // Requests 20 rows of the current page filtered by pointType. The mode argument (0
        // refresh, 1 load more) is passed to the callback, which branches on it through
        // getCode().
        ApiClient.getMemberPointDetails(context, new MemberPointDetailPoint(page, 20, pointType), new ApiCallback<BaseResponse<BasePageResponse<MemberPointsDetailResponse>>>(context, loadMore) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                // A refresh drops the old rows before the new page is added. A load more keeps
                // them and appends, so page 2 lands after the 20 rows of page 1.
                if (getCode() == 0) {
                    records.clear();
                    recordList.refreshComplete();
                } else {
                    recordList.loadMoreComplete();
                }
                // When the server's page count equals the requested page, the footer switches to
                // its no-more state. Example: pages = 3 and page = 3 after two load-mores, so
                // setNoMore(true).
                if (response.getData().getPages() == page) {
                    //已经没有数据
                    recordList.setNoMore(true);
                }
                records.addAll(response.getData().getList());
                adapter.notifyDataSetChanged();

                // With fewer than five rows the footer is hidden entirely, so a short list shows
                // no loading or finished hint.
                if (records.size() < 5) {
                    recordList.getDefaultFootView().setVisibility(View.GONE);
                }
                // The empty-state text is toggled from the accumulated list, not from this page
                // alone.
                if (records.size() > 0) {
                    noRecordView.setVisibility(View.GONE);
                } else {
                    noRecordView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<MemberPointsDetailResponse>> response) {
                super.showFailure(response);
                // A failed refresh still clears the list and stops the refresh spinner. A failed
                // load-more stops the footer spinner, steps the page back and keeps the rows
                // already shown.
                if (getCode() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    noRecordView.setVisibility(View.VISIBLE);
                    recordList.refreshComplete();
                } else {
                    page--;
                    recordList.loadMoreComplete();
                }

            }
        });
    }

    private void loadAccount() {
        ApiClient.getMemberAccount(context, new ApiCallback<BaseResponse<MemberAccountResponse>>(context, false) {
            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                if (response.getData() != null) {
                    // Picks the balance field by type: 4 service, 2 cash, 6 league, 5 gold. Any
                    // other type leaves valueView unchanged. All four use the same consume_point
                    // format.
                    if (pointType == 4) {
                        valueView.setText(String.format(getString(R.string.consume_point), response.getData().getServicePoints()));
                    } else if (pointType == 2) {
                        valueView.setText(String.format(getString(R.string.consume_point), response.getData().getCashPoints()));
                    } else if (pointType == 6) {
                        valueView.setText(String.format(getString(R.string.consume_point), response.getData().getLeaguePoints()));
                    } else if (pointType == 5) {
                        valueView.setText(String.format(getString(R.string.consume_point), response.getData().getGoldPoints()));
                    }
                }
            }
        });
    }

    private void initViews() {
        titleView = findViewById(R.id.ttv_my_balance);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pointTypeView = findViewById(R.id.tv_point_type);

        // Uses the same type codes as loadAccount, so the title and label match the balance that
        // is displayed.
        if (pointType == 4) {
            titleView.setTitle(getString(R.string.service_point));
            pointTypeView.setText(getString(R.string.can_service_point));
        } else if (pointType == 2) {
            titleView.setTitle(getString(R.string.crash_point));
            pointTypeView.setText(getString(R.string.can_common_point));
        } else if (pointType == 5) {
            titleView.setTitle(getString(R.string.xin_bean));
            pointTypeView.setText(getString(R.string.xin_bean));
        } else if (pointType == 6) {
            titleView.setTitle(getString(R.string.league_points));
            pointTypeView.setText(getString(R.string.can_league_point));
        }

        valueView = findViewById(R.id.tv_point_value);
        noRecordView = findViewById(R.id.tv_no_record);

        recordList = findViewById(R.id.mrv_record);

        pointTypeView = findViewById(R.id.tv_point_type);

        getBeanView = findViewById(R.id.iv_get_bean);
        getBeanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GetBeanActivity.class);
                startActivity(intent);
            }
        });

        recordList.setLayoutManager(new LinearLayoutManager(context));
        recordList.setRefreshProgressStyle(22);
        recordList.setLoadingMoreProgressStyle(0);
        recordList.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recordList.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recordList.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recordList.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.white));
        records = new ArrayList<>();
        adapter = new PointsDetailAdapter(context, records);
        recordList.setAdapter(adapter);
        // Pull-down resets to the first page in refresh mode. Scrolling to the end requests the
        // next page in load-more mode.
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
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


    }
}

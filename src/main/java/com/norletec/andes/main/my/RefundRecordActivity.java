/*
 * Shows the user's refund applications as a paged list with pull-to-refresh and load-more, and
 * lets the application behind any entry be cancelled. onCreate binds the views, wires the back
 * button and the list, then requests page 1 as a refresh. The shared pageNo field drives every
 * request: refresh and a successful cancel reset it to 1, and load-more increments it before
 * calling loadRecords. Each response is added to refundList, the same list instance the adapter
 * renders, so that list must be changed in place and never replaced.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.circledialog.CircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.adapter.RefundRecordAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CancelApplyRefundParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;

/**
 * 描    述: 申请退货记录的activity
 */
public class RefundRecordActivity extends BaseActivity implements View.OnClickListener {


    private TitleView titleView;
    private MRecyclerView recyclerView;
    private RefundRecordAdapter adapter;

    /**
     * 1-based page index sent with each request; callers of loadRecords set it before the call,
     * and a failed load-more steps it back.
     */
    private int pageNo = 1;
    /**
     * Created once in initRecyclerView and handed to the adapter; only clear and addAll are used
     * on it, so the adapter always sees the current contents.
     */
    private List<GetCanRefundListResponse> refundList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        initRecyclerView();
        // The first load uses type 0, so it goes through the refresh branch and clears the list
        // first.
        loadRecords(0);
    }

    /**
     * loadType: 0 刷新, 1 加载更多
     */
    private void loadRecords(int loadType) {
        // Always asks for 20 records, at whatever page pageNo holds at call time.
        ShopApi.getRefundOrderList(activity, new BasePageParams(pageNo, 20),
                new ResponseSubscriber<BaseResponse<BasePageResponse<GetCanRefundListResponse>>>(activity, loadType) {
                    @Override
                    public void onSuccess(BaseResponse<BasePageResponse<GetCanRefundListResponse>> response) {
                        // A code of 0 takes the refresh path, which drops old rows before the new
                        // page is added so a refresh never duplicates entries; any other code only
                        // stops the load-more indicator and appends.
                        if (getCode() == 0) {
                            refundList.clear();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        // When the server's page count equals the page just loaded, load-more is
                        // switched off; e.g. pages=3 and pageNo=3 sets no-more, while pageNo=2
                        // leaves it on.
                        if (response.getData().getPages() == pageNo) {
                            recyclerView.setNoMore(true);
                        }
                        refundList.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        // With fewer than 5 rows the footer is hidden, so a list of 3 records
                        // shows no loading or finished hint.
                        if (refundList.size() < 5) {
                            recyclerView.getDefaultFootView().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void showFailure(BaseResponse<BasePageResponse<GetCanRefundListResponse>> response) {
                        super.showFailure(response);
                        // Failure takes the same branch so the refresh or load-more indicator
                        // still stops; a failed refresh also empties the list.
                        if (getCode() == 0) {
                            refundList.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        } else {
                            pageNo--;
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    private void initViews() {
        setContentView(R.layout.activity_sales_record);
        titleView = findViewById(R.id.title_apply_refund);
        recyclerView = findViewById(R.id.mrv_sales_record);
    }

    private void initTitle() {
        titleView.setOnBackClickListener(this);
    }

    private void initRecyclerView() {
        refundList = new ArrayList<>();
        // The row's position is captured here and used to index refundList again only when the
        // confirm listener fires.
        adapter = new RefundRecordAdapter(activity, refundList, new RefundRecordAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View view, final int position) {
                new CircleDialog.Builder(activity).setTitle(getString(R.string.cancel_apply))
                        .setText(getString(R.string.cancel_refund_confirm))
                        .setTextColor(getResources().getColor(R.color.text_66))
                        .setPositive(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Id and order detail id are read from refundList at confirm time,
                                // so position must still point at the same record then.
                                ShopApi.cancelRefund(activity, new CancelApplyRefundParams(refundList.get(position).getId(), refundList.get(position).getOrderDetailId()), new ResponseSubscriber<BaseResponse<String>>(activity) {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        // After a cancel the list is reloaded from page 1 as a
                                        // refresh, replacing every row so the cancelled record's
                                        // new state is shown.
                                        pageNo = 1;
                                        loadRecords(0);
                                    }
                                });
                            }
                        })
                        .setNegative(getString(R.string.cancel), null).show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from page 1 and clears the list in onSuccess.
                pageNo = 1;
                loadRecords(0);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the load-more response is for the
                // next page.
                pageNo++;
                loadRecords(1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back image's id closes the screen; other ids are ignored.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}

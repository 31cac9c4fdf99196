/*
 * Shows the goods of one column as a paged, pull-to-refresh list with an optional banner header,
 * and opens a product's detail screen on tap. The column id, name and banner URL come from the
 * launching intent, so onCreate reads them before initViews uses them for the title and header.
 * The refresh and load-more listeners adjust the shared pageNo and then call loadGoodsList, whose
 * success callback reads pageNo again to decide whether to replace or extend goodsList. That
 * callback then updates the footer, the empty-state text and the adapter.
 */
package com.norletec.andes.main.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.TwoColumnGoodsAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByColumnIdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class ColumnGoodsListActivity extends BaseActivity {


    private TitleView titleView;
    private MRecyclerView recyclerView;
    /**
     * Handed to the adapter at creation and afterwards only cleared or appended in place, never
     * reassigned; the item click handler also indexes into it.
     */
    private List<HomeGoodsResponse> goodsList;
    private TwoColumnGoodsAdapter goodsAdapter;
    /**
     * One-based page number of the request in flight, written by the listeners and read by
     * loadGoodsList and its success callback.
     */
    private int pageNo = 1;
    private String columnName;
    private String columnImageUrl;
    private int columnId;
    private ImageView headImageView;
    private TextView noDataView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_goods_list);
        // The id defaults to 0 when the extra is absent; a missing name gives a null title and a
        // missing image URL hides the header.
        columnId = getIntent().getIntExtra("intent_column_id", 0);
        columnName = getIntent().getStringExtra("intent_column_name");
        columnImageUrl = getIntent().getStringExtra("key_column_img");
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_column);
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitle(columnName);
        recyclerView = (MRecyclerView) findViewById(R.id.mrv_column_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        // The content view is passed only so layout params resolve; attachToRoot is false, so the
        // header is added to the list instead.
        View headView = LayoutInflater.from(activity).inflate(R.layout.activity_column_goods_head, (ViewGroup) activity.findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headView);
        headImageView = (ImageView) headView.findViewById(R.id.img_title);

        // header image keeps a 710:230 aspect ratio across the screen width minus margins
        ViewGroup.LayoutParams layoutParams = headImageView.getLayoutParams();
        // Screen width minus the d_20 margin on both sides.
        layoutParams.width = ScreenUtil.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.d_20) * 2;
        // Multiplying before dividing keeps integer precision; for example a width of 1000 gives
        // 230000 / 710 = 323.
        layoutParams.height = 230 * layoutParams.width / 710;
        headImageView.setLayoutParams(layoutParams);
        // A null or empty URL hides the header, so no blank image space is left above the list.
        if (!TextUtils.isEmpty(columnImageUrl)) {
            headImageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(StringUtils.toAbsoluteUrl(columnImageUrl)).into(headImageView);
        } else {
            headImageView.setVisibility(View.GONE);
        }
        goodsList = new ArrayList<>();
        goodsAdapter = new TwoColumnGoodsAdapter(activity, goodsList, new TwoColumnGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // Passes the tapped goods' id under "intent_id".
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success callback clear the old list before adding fresh
                // results.
                pageNo = 1;
                LogHelper.logWarning("onRefresh");
                loadGoodsList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the request asks for the next unseen page.
                pageNo++;
                LogHelper.logWarning("onLoadMore");
                loadGoodsList();
            }
        });
        LogHelper.logWarning("onLoadMore");
        // First load of page 1, made without any pull gesture.
        loadGoodsList();

    }

    private void loadGoodsList() {
        // Requests 20 goods per page for this column.
        GetGoodsListByColumnIdParams params = new GetGoodsListByColumnIdParams(pageNo, 20, columnId);
        final int requestPage = pageNo;
        ShopApi.getGoodsByColumnId(activity, params, new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(this, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                if (requestPage != pageNo) {
                    recyclerView.loadMoreComplete();
                    return;
                }
                // Page 1 replaces the list; later pages append in server order.
                if (pageNo == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(response.getData().getList());
                recyclerView.refreshComplete();
                // For example, with 3 pages this is true after page 3 loads; a result of 0 pages
                // is already true on page 1.
                if (pageNo >= response.getData().getPages()) {
                    recyclerView.setNoMore(true);
                    // When the whole result is under 10 items, the footer is hidden entirely
                    // instead of showing the finished hint.
                    if (goodsList.size() < 10) {
                        recyclerView.getDefaultFootView().setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.loadMoreComplete();
                }
                // The empty-state text appears only when no goods were loaded at all.
                if (goodsList.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
                // Called after every list change so the adapter redraws from goodsList.
                goodsAdapter.refreshRows();
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> responseData) {
                // After the base failure handling, this makes the same loadMoreComplete and
                // refreshComplete calls on the list as the success path.
                super.showFailure(responseData);
                if (requestPage > 1 && requestPage == pageNo) {
                    pageNo--;
                }
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        });
    }
}

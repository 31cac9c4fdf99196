/*
 * Shows a paged list of goods, either for a column or for a goods type, depending on how the
 * screen was opened. onCreate reads the source type and the matching id from the intent, builds
 * the views and loads page 1. Scrolling to the end advances page and calls loadGoods again. Both
 * request branches end in showGoods, which fills goodsList, the list the adapter was built with.
 * Tapping an item opens its detail screen, the search bar opens SearchActivity and the back button
 * closes this screen.
 */
package com.norletec.andes.main.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.TwoColumnGoodsAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.SearchActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByColumnIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByTypeParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    private MRecyclerView recyclerView;
    private TwoColumnGoodsAdapter adapter;
    private List<HomeGoodsResponse> goodsList;
    private LinearLayout searchLayout;
    private ImageView backButton;
    private TextView emptyView;
    private int columnId;
    private int page = 1;
    /**
     * 0 selects loading by columnId and 1 by goodTypeId; any other value sends no request at all.
     */
    private int sourceType = 0;  //0 从专区来
    private int goodTypeId;  //1 子分类进来的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Only the id for the chosen source is read, so the other one stays 0.
        sourceType = getIntent().getIntExtra("intent_product_list_from", 0);
        if (sourceType == 0){
            columnId = getIntent().getIntExtra("intent_column_id", 0);
        }else if (sourceType == 1){
            goodTypeId = getIntent().getIntExtra("intent_goodTypeId", 0);
        }
        initViews();
        loadGoods();
    }

    private void loadGoods() {
        if (sourceType == 0){
            // Both branches ask for 5 goods per page; they differ only in the params class and the
            // id sent.
            ShopApi.getGoodsByColumnId(activity, new GetGoodsListByColumnIdParams(page, 5, columnId), new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(this, false) {
                @Override
                public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                    showGoods(response);
                }

                @Override
                public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                    super.showFailure(response);
                    // A failed load-more steps page back so the next scroll retries the same page,
                    // while a failure on page 1 leaves it at 1.
                    if (page > 1)
                        page--;
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            });
        }else if (sourceType == 1){
            ShopApi.getGoodsByType(activity, new GetGoodsListByTypeParams(page, 5, goodTypeId), new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(activity,false) {
                @Override
                public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                    showGoods(response);
                }

                @Override
                public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                    super.showFailure(response);
                    if (page > 1)
                        page--;
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            });
        }

    }

    private void showGoods(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
        // Page 1 replaces the list, so reloading does not duplicate goods; later pages are
        // appended.
        if (page == 1) {
            goodsList.clear();
            goodsList.addAll(response.getData().getList());
        } else {
            goodsList.addAll(response.getData().getList());
        }
        recyclerView.loadMoreComplete();
        // Once the current page reaches the reported page count, the list is marked as having no
        // more. With 4 pages this happens after the fourth load, and >= also covers a reported
        // count of 0.
        if (page >= response.getData().getPages()) {
            recyclerView.setNoMore(true);
            // With fewer than 5 goods the footer is hidden, so a short list shows no no-more hint.
            if (goodsList.size()<5){
                recyclerView.getFootView().setVisibility(View.GONE);
            }else {
                recyclerView.getFootView().setVisibility(View.VISIBLE);
            }
        }
        // The adapter holds goodsList itself, so it is refreshed after the list has been changed
        // in place.
        adapter.refreshRows();
        if (goodsList.size()>0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        searchLayout = findViewById(R.id.ll_search);
        backButton = findViewById(R.id.img_back);
        emptyView = findViewById(R.id.tv_no_data);
        searchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.xrv_product);
        recyclerView.setLayoutManager(new LinearLayoutManager(ProductListActivity.this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        // Pull-to-refresh is off, so onRefresh is left empty and pages come only from scrolling.
        recyclerView.setPullRefreshEnabled(false);
        goodsList = new ArrayList<>();
        adapter = new TwoColumnGoodsAdapter(activity, goodsList, new TwoColumnGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                // position indexes goodsList directly, and the goods id travels to
                // ProductDetailActivity as intent_id.
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request and stepped back by showFailure if the
                // request fails.
                page += 1;
                loadGoods();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_search:
                Intent intent1 = new Intent(activity, SearchActivity.class);
                startActivity(intent1);
                break;
        }
    }
}

/*
 * Shows the user's collected goods in a swipeable list fetched from ShopApi, one page per request.
 * onCreate finds the views, wires the listeners and the adapter, then requests the list.
 * loadCollections refills the shared collections list, switches between the empty layout and the
 * list layout, and notifies the adapter. Swiping a row shows a right-hand button that cancels that
 * entry on the server and then removes the row locally. A CollectionChangeEvent on EventBus
 * reloads the list; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norletec.andes.R;
import com.norletec.andes.adapter.CollectionAdapter;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.CollectionChangeEvent;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.TitleView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.net.util.AppHolder;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CollectionListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionDetail;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LinearLayout collectionLayout;
    /**
     * Backing list for CollectionAdapter; it is created once in initRecyclerView and afterwards
     * only cleared, filled or trimmed in place, never reassigned.
     */
    private List<CollectionDetail> collections;
    /**
     * Page number sent with every list request; it starts at 1, is incremented by the load-more
     * listener, is stepped back when a later page fails to load, and is reset to 1 by onCollectionChange.
     */
    private int page = 1;
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be found before listeners and the adapter use them, and
        // collections must exist before the first loadCollections callback clears it.
        initViews();
        bindListeners();
        initRecyclerView();
        loadCollections();
        // Registration comes after the first request is sent; onCollectionChange reloads through
        // the same loadCollections path.
        EventBus.getDefault().register(this);
    }

    private void loadCollections() {
        // Requests the current value of page; the callbacks below run against the shared
        // collections list and adapter.
        ShopApi.getCollectionList(CollectionActivity.this.activity, new CollectionListParams(page, 20, 1), new ResponseSubscriber<BaseResponse<BasePageResponse<CollectionDetail>>>(CollectionActivity.this.activity) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<CollectionDetail>> response) {
                if (page == 1)
                    collections.clear();
                collections.addAll(response.getData().getList());
                // Exactly one of the two layouts is visible: with 0 items the empty layout shows,
                // otherwise the list layout.
                if (!collections.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    collectionLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    collectionLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                boolean hasMore;
                // hasMore is true while page is below the reported page count; e.g. page 2 of 3
                // gives true, and page 3 of 3 gives false.
                if (page < response.getData().getPages()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Hands the recycler view whether the list is empty and whether more pages remain.
                recyclerView.loadMoreFinish(collections.size() == 0, hasMore);
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<CollectionDetail>> response) {
                super.showFailure(response);
                if (page > 1)
                    page--;
                // On failure the second argument is always true, whereas the success path derives
                // it from the page count.
                recyclerView.loadMoreFinish(collections.size() == 0, true);
            }
        });
    }

    private void bindListeners() {
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyImage.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // The layout manager and the adapter both get the application context from AppHolder, not
        // this activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getContext()));
        // menuCreator and menuItemClickListener are field initialisers, so they already hold their
        // listeners when onCreate reaches this point.
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);
        // The list must exist before the adapter is built from it and before onCreate calls
        // loadCollections.
        collections = new ArrayList<>();
        adapter = new CollectionAdapter(collections, AppHolder.getContext());
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AppHolder.getContext(), ProductDetailActivity.class);
                // position indexes the same collections list the adapter shows; the entry's goods
                // id is sent under the "intent_id" extra.
                intent.putExtra("intent_id", collections.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载更多。
     */
    SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            page++;
            loadCollections();
        }
    };

    private void initViews() {
        setContentView(R.layout.activity_collection);
        titleView = (TitleView) findViewById(R.id.title_collection);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.my_smrv_collection);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_collection);
        emptyImage = (ImageView) findViewById(R.id.iv_empty_collection);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);

    }

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Button width comes from the d_120 dimension converted to pixels, so it follows
            // screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.d_120);
            SwipeMenuItem cancelCollection = new SwipeMenuItem(AppHolder.getContext())// 各种文字和图标属性设置。
                    .setBackground(R.drawable.comm_btn_red_selector)
                    .setText(R.string.cancel_collection)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(cancelCollection); // 添加一个按钮到右侧侧菜单。
        }
    };

    /**
     * 菜单项点击监听：右侧菜单取消收藏。
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        /**
         * @param menuBridge 菜单条目的manager，利用它获取被点击的菜单信息。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // 菜单方向，-1 为右侧菜单。
            int direction = menuBridge.getDirection();
            // 获取被点击的菜单的在Item中的Position。
            final int position = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            if (direction == -1) {
                // 右侧菜单。
                ShopApi.cancelCollection(CollectionActivity.this.activity, collections.get(position).getId(), new ResponseSubscriber<BaseResponse<String>>(CollectionActivity.this.activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        ToastUtils.showToast(CollectionActivity.this.activity, getString(R.string.cancel_collection_suc));
                        // The row is removed only after the server reports success, using the
                        // index captured when the menu was clicked.
                        collections.remove(position);
                        adapter.notifyItemRemoved(position);
                        if (collections.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            collectionLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    @Subscribe
    public void onCollectionChange(CollectionChangeEvent collectionChangeEvent) {
        // recyclerView is assigned in initViews, which runs before registration; the reload starts
        // again at page 1.
        if (recyclerView != null) {
                page = 1;
                loadCollections();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this activity
        // once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

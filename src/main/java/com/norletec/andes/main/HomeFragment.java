/*
 * Builds the shop home screen: a vertical goods list with a header that holds an ad banner, three
 * promo images and a grid of columns. initViews sets up the views first and then starts two
 * network loads. Their callbacks fill the shared lists (bannerAdList, promoAdList, columnList,
 * goodsList) and refresh the banner and adapters. Column data decides the header grid's layout and
 * also becomes the flat goods list, where each goods item is tagged with its column's id, name,
 * image and index. Clicks open search, web, package, column list or product detail screens, and
 * scrolling fades in a translucent black top bar.
 */
package com.norletec.andes.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.adapter.HomeColumnAdapter;
import com.norletec.andes.adapter.HomeGoodsAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.main.combo.PackageAreaNewActivity;
import com.norletec.andes.main.product.ColumnGoodsListActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.DividerLineDecoration;
import com.norletec.andes.widget.GridDividerDecoration2;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.banner.AdImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetAdList;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AdInfoResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AdListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeColumnResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * @Description 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private MRecyclerView recyclerView;
    private HomeGoodsAdapter goodsAdapter;
    private Banner bannerView;
    /**
     * Flat list of goods from every column that has goods, in column order. It is handed to
     * goodsAdapter, filled in place by loadHomeColumns, and then goodsAdapter.refresh() is called.
     */
    private ArrayList<HomeGoodsResponse> goodsList;
    private View headerView;
    private LinearLayout topBar;
    private RecyclerView columnRecyclerView;
    private HomeColumnAdapter columnAdapter;
    /**
     * Holds the decoration currently on columnRecyclerView so updateColumnLayout can remove it
     * before adding a new one. Without it, decorations would pile up on each reload.
     */
    private RecyclerView.ItemDecoration columnDecoration;
    /**
     * Created in initHeaderViews rather than initViews, so it stays null until initHeaderViews has
     * run.
     */
    private List<HomeColumnResponse> columnList;
    private List<AdInfoResponse> bannerAdList;

    /**
     * Ads for put location 2. They are shown only when there are exactly three.
     */
    private List<AdInfoResponse> promoAdList;
    private ImageView chuangkeImage;
    private LinearLayout indicatorLayout;

    private ImageView ad1Image;
    private ImageView ad2Image;
    private ImageView ad3Image;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // Both ad lists are created before loadAds is called, so its callback always has lists to
        // fill.
        bannerAdList = new ArrayList<>();

        promoAdList = new ArrayList<>();

        initRecyclerViews();
        // initRecyclerViews must run first, since it creates headerView and goodsList, which
        // initHeaderViews and the loaders use.
        initHeaderViews();

        // loadHomeColumns uses columnList, which initHeaderViews creates, so it must come after
        // that call.
        loadHomeColumns();

        loadAds();

    }

    /**
     * Fetches every ad position and sorts them by put location: 1 fills the banner and 2 fills the
     * promo images. Each matching entry replaces its list completely, so if two entries share a
     * location, the last one wins.
     */
    private void loadAds() {
        ShopApi.getAdList(activity, new GetAdList(), new ResponseSubscriber<BaseResponse<BasePageResponse<AdListResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<AdListResponse>> result) {
                for (AdListResponse adList : result.getData().getList()) {
                    if (adList.getPutLocation() == 1) {
                        bannerAdList.clear();
                        bannerAdList.addAll(adList.getAdvertPositionDetailList());
                        bannerView.setImages(bannerAdList);
                        bannerView.start();
                    } else if (adList.getPutLocation() == 2) {
                        promoAdList.clear();
                        promoAdList.addAll(adList.getAdvertPositionDetailList());
                    }
                }
                // The promo tags and images are set only when there are exactly three ads. With
                // any other count the images get no link tag, and onClick then passes null to
                // openWebPage, which does nothing.
                if (promoAdList.size()==3) {
                    ad1Image.setTag(R.id.key_link, promoAdList.get(0).getLink());
                    ad2Image.setTag(R.id.key_link, promoAdList.get(1).getLink());
                    ad3Image.setTag(R.id.key_link, promoAdList.get(2).getLink());
                    Glide.with(activity).load(StringUtils.toAbsoluteUrl(promoAdList.get(0).getImage())).into(ad1Image);
                    Glide.with(activity).load(StringUtils.toAbsoluteUrl(promoAdList.get(1).getImage())).into(ad2Image);
                    Glide.with(activity).load(StringUtils.toAbsoluteUrl(promoAdList.get(2).getImage())).into(ad3Image);
                }
                LogHelper.logWarning("bannerList.size==" + bannerAdList.size());
            }
        });

    }

    /**
     * Null or empty data leaves the current columns and goods untouched. Otherwise the code makes
     * two passes: it first keeps the columns that have goods, then flattens their goods. Example:
     * columns A (2 goods), B (0), C (1) give list1 = [A, C] and goodsList = [A1, A2, C1] with
     * parent positions 0, 0, 1. Those positions count within list1, not within columnList.
     */
    private void loadHomeColumns() {
        ShopApi.getHomeColumns(activity, new ResponseSubscriber<BaseResponse<List<HomeColumnResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<HomeColumnResponse>> result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    columnList.clear();
                    goodsList.clear();
                    columnList.addAll(result.getData());
                    //有商品的栏目取出来
                    ArrayList<HomeColumnResponse> list1 = new ArrayList<>();
                    for (int i = 0; i < columnList.size(); i++) {
                        HomeColumnResponse homeColumnResponse = columnList.get(i);
                        if (homeColumnResponse.getGoodsList().size() > 0) {
                            list1.add(homeColumnResponse);
                        }
                    }

                    for (int i = 0; i < list1.size(); i++) {
                        HomeColumnResponse homeColumnResponse = list1.get(i);
                        for (HomeGoodsResponse goods : homeColumnResponse.getGoodsList()) {
                            goods.setColumnId(homeColumnResponse.getColumnId());
                            goods.setColumnName(homeColumnResponse.getColumnName());
                            goods.setTitleMainImage(homeColumnResponse.getMainImage());
                            goods.setParentPostion(i);
                            goodsList.add(goods);
                        }

                    }
                    list1.clear();
                    // The column count may have changed, so the grid layout and margins are chosen
                    // again before the goods list is redrawn.
                    updateColumnLayout();
                    goodsAdapter.refresh();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // img_chuangke has a click listener, but its case does nothing.
        switch (v.getId()) {
            case R.id.ll_top:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.img_chuangke:
                break;
            case R.id.img_ad1:
            case R.id.img_ad2:
            case R.id.img_ad3:
                // The link tag is set by loadAds only when exactly three promo ads arrive.
                openWebPage((String) v.getTag(R.id.key_link));
                break;
        }
    }

    /**
     * Reads views from headerView, so initRecyclerViews must already have inflated it.
     */
    private void initHeaderViews() {
        chuangkeImage = (ImageView) headerView.findViewById(R.id.img_chuangke);
        chuangkeImage.setOnClickListener(this);

        ad1Image = (ImageView) headerView.findViewById(R.id.img_ad1);
        ad2Image = (ImageView) headerView.findViewById(R.id.img_ad2);
        ad3Image = (ImageView) headerView.findViewById(R.id.img_ad3);
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        // imageWidth is half the screen width after subtracting d_10. Each promo image's height is
        // that width scaled by a fixed ratio over 370, multiplying before dividing so integer
        // division loses less. Example: a 1080 px screen with d_10 = 30 px gives imageWidth 525,
        // and ad1 height 525*468/370 = 664.
        int imageWidth = (screenWidth - getResources().getDimensionPixelSize(R.dimen.d_10)) / 2;

        ViewGroup.LayoutParams layoutParams = ad1Image.getLayoutParams();
        layoutParams.height = imageWidth * 468 / 370;
        ad1Image.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = ad2Image.getLayoutParams();
        layoutParams2.height = imageWidth * 180 / 370;
        ad2Image.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = ad3Image.getLayoutParams();
        layoutParams3.height = imageWidth * 279 / 370;
        ad3Image.setLayoutParams(layoutParams3);

        ad1Image.setOnClickListener(this);
        ad2Image.setOnClickListener(this);
        ad3Image.setOnClickListener(this);

        bannerView = (Banner) headerView.findViewById(R.id.banner);
        indicatorLayout = (LinearLayout) bannerView.findViewById(R.id.circleIndicator);
        ViewGroup.LayoutParams layoutParams4 = bannerView.getLayoutParams();
        // The banner height is 527/750 of the screen width. Example: 1080 px gives 569160/750 =
        // 758 px after integer division.
        layoutParams4.height = screenWidth * 527 / 750;
        bannerView.setLayoutParams(layoutParams4);
        bannerView.setImageLoader(new AdImageLoader());

        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // This guard covers clicks before the ads load. The banner position is used
                // directly as an index into bannerAdList.
                if (bannerAdList.size() > 0) {
                    openWebPage(bannerAdList.get(position).getLink());
                }
            }
        });

        columnRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_item_list);
        // updateColumnLayout and loadHomeColumns both depend on columnList being created here.
        columnList = new ArrayList<>();
        columnAdapter = new HomeColumnAdapter(activity, columnList);
        columnAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Column type 1 opens the column's goods list. Any other type is treated as a
                // link: URLs containing "setmeal" open the package screen, and all others go to
                // openWebPage, which ignores empty URLs.
                if (columnList.get(position).getColumnType() == 1) {
                    //常规
                    Intent intent = new Intent(getContext(), ColumnGoodsListActivity.class);
                    intent.putExtra("intent_column_id", columnList.get(position).getColumnId());
                    intent.putExtra("intent_column_name", columnList.get(position).getColumnName());
                    LogHelper.logWarning("mainImage==" + columnList.get(position).getMainImage());
                    intent.putExtra("key_column_img", columnList.get(position).getMainImage());
                    startActivity(intent);
                } else {
                    //链接
                    if (!TextUtils.isEmpty(columnList.get(position).getRelateUrl()) && columnList.get(position).getRelateUrl().contains("setmeal")) {
                        Intent intent = new Intent(getContext(), PackageAreaNewActivity.class);
                        intent.putExtra("intent_url", columnList.get(position).getRelateUrl());
                        startActivity(intent);
                    } else {
                        openWebPage(columnList.get(position).getRelateUrl());
                    }

                }
            }
        });
        // On this first call columnList is empty, so the vertical five-wide grid and the one-row
        // margins are used until the columns load.
        updateColumnLayout();

    }

    /**
     * A null or empty url is ignored, so callers can pass missing links without checking first.
     */
    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("intent_url", url);
            startActivity(intent);
        }
    }

    /**
     * Up to 10 columns use a vertical 5-wide grid; more columns switch to a horizontal 2-row grid.
     * Each call replaces the previous item decoration. This runs once from
     * initHeaderViews and again after every column load.
     */
    private void updateColumnLayout() {
        if (columnDecoration != null) {
            columnRecyclerView.removeItemDecoration(columnDecoration);
        }
        if (columnList.size() <= 10) {
            columnDecoration = new GridDividerDecoration2(getResources().getDimensionPixelSize(R.dimen.d_2), getResources().getColor(R.color.column_divide));
            columnRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false));
        } else {
            columnDecoration = new DividerLineDecoration(getResources().getDimensionPixelSize(R.dimen.d_2), getResources().getColor(R.color.column_divide));
            columnRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
        }
        columnRecyclerView.addItemDecoration(columnDecoration);
        // py is the side margin. The top margin and the indicator's bottom margin depend on how
        // many rows the grid shows.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) columnRecyclerView.getLayoutParams();
        int py = getResources().getDimensionPixelSize(R.dimen.d_20);
        int pt0 = getResources().getDimensionPixelSize(R.dimen.d__162);
        int pt1 = getResources().getDimensionPixelSize(R.dimen.d__81);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // Up to five columns fit in one row of the vertical grid. Six or more make two rows in
        // both layouts, so those cases use the larger indicator margin d_163 and top margin pt0.
        if (columnList.size() <= 5) {
            layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_82);
            layoutParams.setMargins(py, pt1, py, 0);
        } else {
            layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_163);
            layoutParams.setMargins(py, pt0, py, 0);
        }
        indicatorLayout.setLayoutParams(layoutParams1);
        // The adapter is set again after the layout manager is swapped, followed by a full data
        // refresh.
        columnRecyclerView.setAdapter(columnAdapter);
        columnAdapter.notifyDataSetChanged();
    }


    /**
     * Runs first in initViews. The header is inflated against the activity content view with
     * attachToRoot false, which gives it layout params without attaching it, and is then added to
     * the list as a header. Pull to refresh and load more are both turned off.
     */
    private void initRecyclerViews() {
        topBar = (LinearLayout) rootView.findViewById(R.id.ll_top);
        topBar.setOnClickListener(this);

        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // headerView is shared with initHeaderViews and getScrollOffset, which reads its height.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_header, (ViewGroup) getBaseActivity().findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        goodsList = new ArrayList<>();
        goodsAdapter = new HomeGoodsAdapter(getContext(), goodsList, new HomeGoodsAdapter.HomeGoodsListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                // position is used directly as an index into goodsList.
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onTitleClick(View view, int position) {
                Intent intent = new Intent(getContext(), ColumnGoodsListActivity.class);
                // Title clicks use the column data copied onto each goods item in loadHomeColumns.
                intent.putExtra("intent_column_id", goodsList.get(position).getColumnId());
                intent.putExtra("intent_column_name", goodsList.get(position).getColumnName());
                intent.putExtra("key_column_img", goodsList.get(position).getTitleMainImage());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(goodsAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha grows linearly over the first 400 px of scroll, up to 128. Example: scroll
                // 200 gives 200/400*128 = 64. Beyond 400 it stays at 128, and an offset of 0 or
                // exactly 400 leaves the current color unchanged.
                int scrollDistance = 400;
                int scroll = getScrollOffset();
                if (scroll > 0 && scroll < scrollDistance) {
                    topBar.setBackgroundColor(Color.argb((int) ((scroll / (float) scrollDistance) * 128), 0, 0, 0));
                } else if (getScrollOffset() > scrollDistance) {
                    topBar.setBackgroundColor(Color.argb(128, 0, 0, 0));
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // recyclerView is set to null after destroy, so a second onDestroy skips the call.
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }
    }

    //要有headerview
    public int getScrollOffset() {
        // Computes the scroll offset from the first visible item's position, height and top,
        // assuming every item is as tall as that first visible one.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        // When position 1 is the first visible item, the offset is how far its top has moved above
        // the list's top.
        if (first == 1) {
            return -linearLayoutManager.findViewByPosition(first).getTop();
        } else {
            View firstVisiableChildView = linearLayoutManager.findViewByPosition(first);
            int itemHeight = firstVisiableChildView.getHeight();
            // Example: first = 3, item height 300, header height 900 and top -50 give 2*300 + 900
            // + 50 = 1550.
            return (first - 1) * itemHeight + headerView.getHeight() - firstVisiableChildView.getTop();
        }
    }

}

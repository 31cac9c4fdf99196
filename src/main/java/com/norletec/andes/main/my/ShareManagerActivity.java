/*
 * Builds a share-management screen with several parts. A theme header is filled from the
 * share-detail request, and an auto-turning banner shows six bundled ad images two per page. A
 * goods banner shows three goods per page with left and right arrows, three share icons are bound
 * to the first three goods, and a grid lists every good after the third. onCreate must create the
 * shared lists first, then find the views, then start both requests, because the banners and grid
 * adapter are handed those list objects and the callbacks write into the views. Taps on the
 * arrows, share icons, grid items and goods banner pages all go through onClick or openGoods.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.adapter.GoodsGridAdapter;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.banner.GoodsHolder;
import com.norletec.andes.widget.banner.ShareHolder;
import com.norletec.andes.widget.dialog.ThemePresentDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ShareDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;

/**
 * The activity is the single click listener for the fixed views registered in initViews and tells
 * them apart by id in onClick.
 */
public class ShareManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView descShowIcon;
    private ImageView superBadge;
    private TextView unit1;
    private TextView unit2;
    private TextView unit3;
    private GridView recommendGrid;

    /**
     * Every good from the list response, in response order; indices 0 to 2 back the three share
     * icons in onClick, and the rest are copied into extraGoods.
     */
    private List<ShareGoodsDetailResponse> goodsList;
    /**
     * Goods from index 3 onward. The grid adapter and its item-click handler both read this same
     * list, so grid position n is goodsList index n + 3.
     */
    private List<ShareGoodsDetailResponse> extraGoods;
    private GoodsGridAdapter gridAdapter;
    /**
     * Null until the detail request succeeds; onClick checks it before opening the theme
     * description dialog.
     */
    private ShareDetailResponse shareDetail;

    private TextView backText;
    private TextView titleText;
    private ImageView topImage;
    private ConvenientBanner adBanner;

    // 推荐区域数据变量
    private ConvenientBanner productBanner;
    /**
     * Makes one GoodsHolder per goods banner page from the recommend item layout; each holder
     * reports taps on a good back into openGoods.
     */
    private CBViewHolderCreator productHolderFactory;
    /**
     * goodsList cut into pages of at most three; the page listener and both arrow handlers treat
     * goodsPages.size() - 1 as the last page.
     */
    private List<List<ShareGoodsDetailResponse>> goodsPages;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout contentLayout;
    private ImageView baokuanBadge;
    private LinearLayout goodsLayout1;
    private TextView goodsName1;
    private TextView sharePrice1;
    private TextView getPoint1;
    private ImageView shareIcon1;
    private ImageView goodsImage1;
    private LinearLayout goodsLayout2;
    private ImageView goodsImage2;
    private TextView goodsName2;
    private TextView sharePrice2;
    private TextView getPoint2;
    private ImageView shareIcon2;
    private LinearLayout goodsLayout3;
    private TextView goodsName3;
    private TextView sharePrice3;
    private TextView getPoint3;
    private ImageView shareIcon3;
    private ImageView goodsImage3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager);
        // Must run before initViews, which passes goodsPages and extraGoods to the goods banner
        // and grid adapter; those would otherwise be null.
        initLists();
        initViews();
        // Both requests are started only after the views exist, since their callbacks write into
        // titleText, topImage and the shared lists.
        loadShareDetail();
        loadGoodsList();
        requestPermission();
    }

    private void requestPermission() {
        PermissionUtils.requestStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {}

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Only a permanent denial opens the settings dialog, with request code 200; an
                // ordinary denial or a grant does nothing.
                if (AndPermission.hasAlwaysDeniedPermission(ShareManagerActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(ShareManagerActivity.this, 200).show();
                }
            }
        });
    }

    private void initLists() {
        goodsPages = new ArrayList<>();
        goodsList = new ArrayList<>();
        extraGoods = new ArrayList<>();
    }

    private void loadShareDetail() {
        ApiClient.getShareDetail(context, 0, new ApiCallback<BaseResponse<ShareDetailResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<ShareDetailResponse> response) {
                // Kept for the description icon in onClick. The theme image loads only when its
                // value is non-empty, while the title is set whatever it holds.
                shareDetail = response.getData();
                if (!TextUtils.isEmpty(response.getData().getThemeImage())) {
                    Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(response.getData().getThemeImage()))
                            .into(topImage);
                }
                titleText.setText(response.getData().getThemeName());
            }
        });
    }

    private void loadGoodsList() {
        // The single page returned is taken as the whole goods list; no further pages are
        // requested.
        ApiClient.getShareGoodsList(context, new BasePageParams(1, 10000), new ApiCallback<BaseResponse<BasePageResponse<ShareGoodsDetailResponse>>>(context) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<ShareGoodsDetailResponse>> response) {
                // Lists are cleared and refilled rather than replaced, so the goods banner and
                // grid adapter still hold the same objects they were given in initViews.
                goodsPages.clear();
                goodsList.clear();
                goodsList.addAll(response.getData().getList());
                goodsPages.addAll(groupByThree(goodsList));

                // Example: with 7 goods, goodsPages becomes [0-2], [3-5], [6] and extraGoods gets
                // indices 3 to 6; with 3 or fewer goods extraGoods stays empty.
                extraGoods.clear();
                if (goodsList.size() > 3) {
                    for (int i = 3; i < goodsList.size(); i++) {
                        extraGoods.add(goodsList.get(i));
                    }
                }
                refreshGoods();
            }
        });
    }

    private void refreshGoods() {
        productBanner.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        descShowIcon = (ImageView) findViewById(R.id.img_desc_show);
        unit1 = (TextView) findViewById(R.id.tv_unit_1);
        unit2 = (TextView) findViewById(R.id.tv_unit_2);
        unit3 = (TextView) findViewById(R.id.tv_unit_3);

        backText = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        topImage = (ImageView) findViewById(R.id.img_top);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The content area is at least one screen tall, even before any goods arrive.
        contentLayout.setMinimumHeight(ScreenUtil.getScreenHeight(context));
        leftArrow = (ImageView) findViewById(R.id.img_left);
        rightArrow = (ImageView) findViewById(R.id.img_right);
        baokuanBadge = (ImageView) findViewById(R.id.img_title_baokuan);
        goodsLayout1 = (LinearLayout) findViewById(R.id.ll_goods_1);
        goodsName1 = (TextView) findViewById(R.id.tv_name_1);
        sharePrice1 = (TextView) findViewById(R.id.tv_share_price_1);
        getPoint1 = (TextView) findViewById(R.id.tv_get_point_1);
        shareIcon1 = (ImageView) findViewById(R.id.img_share_1);
        goodsImage1 = (ImageView) findViewById(R.id.img_goods_1);
        goodsLayout2 = (LinearLayout) findViewById(R.id.ll_goods_2);
        goodsImage2 = (ImageView) findViewById(R.id.img_goods_2);
        goodsName2 = (TextView) findViewById(R.id.tv_name_2);
        sharePrice2 = (TextView) findViewById(R.id.tv_share_price_2);
        getPoint2 = (TextView) findViewById(R.id.tv_get_point_2);
        shareIcon2 = (ImageView) findViewById(R.id.img_share_2);
        goodsLayout3 = (LinearLayout) findViewById(R.id.ll_goods_3);
        goodsName3 = (TextView) findViewById(R.id.tv_name_3);
        sharePrice3 = (TextView) findViewById(R.id.tv_share_price_3);
        getPoint3 = (TextView) findViewById(R.id.tv_get_point_3);
        shareIcon3 = (ImageView) findViewById(R.id.img_share_3);
        goodsImage3 = (ImageView) findViewById(R.id.img_goods_3);
        superBadge = (ImageView) findViewById(R.id.img_chaozhi);

        recommendGrid = (GridView) findViewById(R.id.gv_recommend_goods);
        recommendGrid.setFocusable(false);

        descShowIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        shareIcon1.setOnClickListener(this);
        shareIcon2.setOnClickListener(this);
        shareIcon3.setOnClickListener(this);

        productBanner = (ConvenientBanner) findViewById(R.id.banner_product);
        productHolderFactory = new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_recommend_goods_share;
            }

            @Override
            public Holder createHolder(View itemView) {
                return createGoodsHolder(itemView);
            }

            public GoodsHolder createGoodsHolder(View itemView) {
                return new GoodsHolder(context, itemView, new GoodsHolder.GoodsClickListener() {
                    @Override
                    public void onGoodsClick(ShareGoodsDetailResponse detail) {
                        openGoods(detail);
                    }
                });
            }
        };
        // At this point goodsPages is still empty; loadGoodsList fills this same list object
        // later.
        productBanner.setPages(productHolderFactory, goodsPages);
        productBanner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // The arrows follow the selected page: the left one hides on page 0 and the right
                // one on the last page, so a single page hides both. With no pages, size() - 1 is
                // -1 and the right arrow stays visible.
                if (page == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                if (page == goodsPages.size() - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Six bundled drawables, grouped two per page by setBannerImages, give a three-page ad
        // banner.
        adBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        List<Integer> imageUrls = new ArrayList<>();
        imageUrls.add(R.drawable.share_ad1);
        imageUrls.add(R.drawable.share_ad2);
        imageUrls.add(R.drawable.share_ad3);
        imageUrls.add(R.drawable.share_ad4);
        imageUrls.add(R.drawable.share_ad5);
        imageUrls.add(R.drawable.share_ad6);
        setBannerImages(imageUrls);
        // The ad banner turns on its own every 5000 ms.
        adBanner.startTurning(5000L);

        gridAdapter = new GoodsGridAdapter(context, extraGoods);
        recommendGrid.setAdapter(gridAdapter);
        // position indexes extraGoods directly, matching the list the adapter was built from.
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoods(extraGoods.get(position));
            }
        });
    }

    private void openGoods(ShareGoodsDetailResponse goodsDetail) {

    }

    public void setBannerImages(List<Integer> imageData) {
        // Each ad banner page is a list of up to two drawable ids, drawn by a ShareHolder using
        // the share item layout.
        List<List<Integer>> bannerData = groupByTwo(imageData);
        CBViewHolderCreator creator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ShareHolder(context, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_recommend_share;
            }
        };
        adBanner.setPages(creator, bannerData);
    }

    /**
     * Splits data into consecutive pairs, rounding the page count up so an odd last item gets a
     * page of its own. For example, 5 ids give 3 pages: [0,1], [2,3] and [4]. An empty list gives
     * an empty result.
     */
    public static List<List<Integer>> groupByTwo(List<Integer> data) {
        List<List<Integer>> result = new ArrayList<>();
        int pages = data.size() / 2;
        if (data.size() % 2 != 0) {
            pages = data.size() / 2 + 1;
        }
        for (int i = 0; i < pages; i++) {
            List<Integer> pageList = new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                if (i * 2 + j < data.size()) {
                    pageList.add(data.get(i * 2 + j));
                }
            }
            result.add(pageList);
        }
        return result;
    }

    /**
     * Uses the same scheme as groupByTwo with three items per page. For 10 goods, 10 / 3 = 3
     * pages, raised to 4 because 10 % 3 = 1, and the last page holds only index 9. Input order is
     * kept and an empty list gives no pages.
     */
    public static List<List<ShareGoodsDetailResponse>> groupByThree(List<ShareGoodsDetailResponse> data) {
        List<List<ShareGoodsDetailResponse>> result = new ArrayList<>();
        int pages = data.size() / 3;
        if (data.size() % 3 != 0) {
            pages = data.size() / 3 + 1;
        }
        for (int i = 0; i < pages; i++) {
            List<ShareGoodsDetailResponse> pageList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                // This bound only cuts anything on the final, short page.
                if (i * 3 + j < data.size()) {
                    pageList.add(data.get(i * 3 + j));
                }
            }
            result.add(pageList);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBanner.startTurning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adBanner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_desc_show:
                // The tap is ignored until the detail request has succeeded.
                if (shareDetail != null) {
                    ThemePresentDialog.newInstance(shareDetail.getThemePresent()).show(getSupportFragmentManager(), "themePresent");
                }
                break;
            case R.id.img_left:
                // These guards keep the goods banner from moving before the first page or past the
                // last one; the right-arrow check uses goodsPages.size() - 1 as the last index.
                if (productBanner.getCurrentItem() != 0) {
                    productBanner.setCurrentItem(productBanner.getCurrentItem() - 1, true);
                }
                break;
            case R.id.img_right:
                if (productBanner.getCurrentItem() != goodsPages.size() - 1) {
                    productBanner.setCurrentItem(productBanner.getCurrentItem() + 1, true);
                }
                break;
            case R.id.img_share_1:
                // Each share icon maps to a fixed index of goodsList and does nothing while the
                // list is too short, for example before the goods response arrives.
                if (goodsList.size() > 0) {
                    openGoods(goodsList.get(0));
                }
                break;
            case R.id.img_share_2:
                if (goodsList.size() > 1) {
                    openGoods(goodsList.get(1));
                }
                break;
            case R.id.img_share_3:
                if (goodsList.size() > 2) {
                    openGoods(goodsList.get(2));
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

}

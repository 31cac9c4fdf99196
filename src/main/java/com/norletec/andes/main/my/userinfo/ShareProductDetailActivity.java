/*
 * Shows one product out of a list of shared goods, with a scroll indicator of tabs to switch
 * between them, in invitee mode (fromType 1) or share mode (fromType 2). onCreate reads the intent
 * extras, binds views and adapters, then either uses the passed list or fetches it. populateTabs
 * picks the tab whose goods id matches and calls loadGoodsDetail, which fills the banner, name,
 * price and fragments from a per-id cache or the network. The sku dialog reports selections
 * through its listener, which updates the price and attribute text, fetches the sku's point value
 * (cached per sku id) and rebuilds the hint items. The bottom button either opens a share dialog
 * or, after a login check and a stock check, starts the order screen.
 */
package com.norletec.andes.main.my.userinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.adapter.HintItemAdapter;
import com.norletec.andes.adapter.EvaluateAdapter;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.HintItem;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.main.product.ProductIntroFragment;
import com.norletec.andes.main.product.ProductSpecFragment;
import com.norletec.andes.utils.ResourceUrls;
import com.norletec.andes.widget.ForScrollGridView;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.YListenerScrollView;
import com.norletec.andes.widget.banner.GoodsDetailImageLoader;
import com.norletec.andes.widget.dialog.GoldHintDialog;
import com.norletec.andes.widget.dialog.ShareDialog;
import com.norletec.andes.widget.moveindacator.ScrollIndicator;
import com.norletec.andes.widget.moveindacator.ShareProductTabView;
import com.norletec.andes.widget.noskudialog.SkuDialog;
import com.norletec.andes.widget.product_detail.SlideDetailsLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCommentStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

/**
 * Acts as the click listener for every tappable view registered in findViews and as the slide
 * listener of the pull-up details layout; network callbacks write their results back into the
 * fields shared below.
 */
public class ShareProductDetailActivity extends BaseActivity implements View.OnClickListener, SlideDetailsLayout.SlideDetailsListener {


    /**
     * Created lazily on the first share-now tap in share mode and reused afterwards.
     */
    private ShareDialog shareDialog;
    private LinearLayout shareNowLayout;
    private TextView commitView;
    /**
     * Set to 1 when the details layout is opened from the pull-up bar and back to 0 by the
     * back-to-top button; it is only written in this class.
     */
    private int slideState;
    private ForScrollGridView shareGoodsGrid;
    private LinearLayout hintContentLayout;
    private View hintDivider;

    private TextView commonPointView;
    private ImageView nfcImage;
    private TextView noStockView;
    private ImageView homeImage;
    /**
     * 商品价格.
     */
    private MoneyTextView priceView;
    /**
     * 商品旧的价格.
     */
    private TextView oldPriceView;

    /**
     * 商品名称.
     */
    private TextView goodsNameView;
    /**
     * 商品品牌logo.
     */
    private ImageView brandLogoView;

    /**
     * 商品品牌.
     */
    private TextView brandView;
    /**
     * selected attribute values.
     */
    private TextView choiceValueView;

    private TitleView titleView;
    /**
     * nfc.
     */
    private LinearLayout nfcLayout;
    private FrameLayout playerLayout;
    /**
     * 头部banner.
     */
    private Banner banner;
    /**
     * 头部图片数据.
     */
    private List<String> bannerImages;
    /**
     * 底部评论recycler.
     */
    private RecyclerView commentRecycler;
    /**
     * 底部评论adapter.
     */
    private EvaluateAdapter commentAdapter;

    private RelativeLayout selectLayout;
    /**
     * 底部评论数据集合.
     */
    private List<CommendListResponse> commentList;

    /**
     * Initialized at declaration because initFragments, run from findViews, adds to it before
     * initAdapters runs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView commentCountView;
    private TextView goodCommentView;

    private TextView noDataView;
    public ProductSpecFragment sizeFragment;
    public ProductIntroFragment detailFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    public FrameLayout contentLayout;
    public LinearLayout pullUpLayout;
    private FloatingActionButton fab;
    private SlideDetailsLayout slideLayout;
    private YListenerScrollView scrollView;
    private TextView detailTextView;
    private TextView sizeTextView;
    private FragmentTransaction fragmentTransaction;
    private List<TextView> tabTextViews;
    private LinearLayout moreCommentLayout;
    /**
     * 0 selects the detail tab and 1 the size tab, matching the order in which detailTextView and
     * sizeTextView are added to tabTextViews.
     */
    private int tabIndex;
    private SkuDialog skuDialog;

    /**
     * Id of the product whose detail is shown; it starts from the intent (0 if absent) and is
     * replaced with the selected entry's goods id whenever the indicator changes tab.
     */
    private int goodsId;
    private GoodsDetailResponse goodsDetail;
    /**
     * Goods details keyed by goods id, so returning to a tab already visited rebinds without a new
     * request.
     */
    private SparseArray<GoodsDetailResponse> goodsDetailCache;
    /**
     * Point value per sku id returned by getSkuCanGetPoint; lookups use -1 to mean not fetched
     * yet.
     */
    private SparseIntArray skuPointCache;
    private SkuInfo selectedSkuInfo;
    /**
     * Quantity last reported by the sku dialog; it is sent with the stock check and passed to the
     * order screen.
     */
    private int goodsNum;

    private List<ShareProductTabView> tabViews;
    private ScrollIndicator scrollIndicator;
    /**
     * Index into shareGoodsList and tabViews of the shown tab; the share dialog, the gold hint and
     * the invitee hint items all read it.
     */
    private int currentIndex;
    private List<ShareGoodsDetailResponse> shareGoodsList;
    /**
     * Nothing happens on grant; on denial the settings dialog appears only when a permission was
     * denied permanently.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(ShareProductDetailActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(ShareProductDetailActivity.this, 200).show();

            }
        }
    };

    /**
     * 1: opened as an invitee
     * 2: share mode
     */
    private int fromType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_product_detail);
        EventBus.getDefault().register(this);
        // Defaults to invitee mode when the extra is missing.
        fromType = getIntent().getIntExtra("key_from_type", 1);
        shareGoodsList = (List<ShareGoodsDetailResponse>) getIntent().getSerializableExtra("key_share_list");
        goodsId = getIntent().getIntExtra("goodsId", 0);
        findViews();

        bindListeners();
        initAdapters();
        if (shareGoodsList != null && shareGoodsList.size() > 0) {
            populateTabs();
        } else {
            shareGoodsList = new ArrayList<>();
            loadShareGoods();
        }
        requestPermissions();
        loadCommentStatic();
        loadComments();
    }

    private void loadShareGoods() {
        // Requests page 1 with a page size of 10000 so the whole list arrives in one response; the
        // list is cleared first so entries are replaced rather than appended.
        ApiClient.getShareGoodsList(context, new BasePageParams(1, 10000), new ApiCallback<BaseResponse<BasePageResponse<ShareGoodsDetailResponse>>>(context) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<ShareGoodsDetailResponse>> response) {
                shareGoodsList.clear();
                shareGoodsList.addAll(response.getData().getList());
                populateTabs();
            }
        });
    }

    /**
     * Builds one tab per shared goods entry and selects the entry whose goods id equals goodsId.
     * With no match, currentIndex keeps its earlier value, starting at 0; with duplicate ids the
     * last match wins. In invitee mode a gold hint dialog appears when the selected entry grants
     * gold points, and then the detail of goodsId is loaded.
     */
    private void populateTabs() {
        tabViews.clear();
        for (int i = 0; i < shareGoodsList.size(); i++) {
            if (goodsId == shareGoodsList.get(i).getGoodsId()) {
                currentIndex = i;
            }
            ShareProductTabView tabView = new ShareProductTabView(context, i, shareGoodsList.get(i));
            tabViews.add(tabView);
        }
        scrollIndicator.setDataList(tabViews);
        scrollIndicator.setCurrentItem(currentIndex);

        if (fromType == 1) {
            // Guards against currentIndex pointing past the end: with an empty list, a size of 0
            // is not greater than index 0, so no dialog is shown.
            if (shareGoodsList.size() > currentIndex) {
                if (shareGoodsList.get(currentIndex).getBeInviterIfGetGoldPoints() == 1) {
                    GoldHintDialog.newInstance(shareGoodsList.get(currentIndex).getBeInviterGetGoldPoints()).show(getSupportFragmentManager(), "goldHint");
                }
            }
        }

        loadGoodsDetail();
    }

    private void requestPermissions() {
        PermissionUtils.requestStoragePermission(this, permissionListener);
    }


    /**
     * 获取商品详情
     */
    private void loadGoodsDetail() {
        // A cached detail is bound immediately; otherwise the request runs. Both paths end in
        // updateView followed by initSkuDialog(3), which creates the dialog only the first time
        // and afterwards just hands it the new detail.
        if (goodsDetailCache.get(goodsId) != null) {
            goodsDetail = goodsDetailCache.get(goodsId);
            updateView();
            initSkuDialog(3);
        } else {
            ApiClient.getGoodsDetail(context, new IdParams(goodsId), new ApiCallback<BaseResponse<GoodsDetailResponse>>(context, goodsId) {
                @Override
                public void onSuccess(BaseResponse<GoodsDetailResponse> response) {
                    goodsDetail = response.getData();
                    // Keyed by getCode() rather than goodsId, because goodsId may already
                    // belong to another tab when the response arrives.
                    goodsDetailCache.put(getCode(), goodsDetail);
                    updateView();
                    initSkuDialog(3);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

    }

    private void updateView() {
        AppLog.d("updataView");
        // On the first load the dialog is still null here, since initSkuDialog runs only after
        // updateView.
        if (skuDialog != null) {
            skuDialog.setCanGetPoint(goodsDetail.getCanGetPoint());
        }

        // Out of stock takes precedence over sale status: stock 0 shows no_stock even when the
        // goods is also off sale, while stock 5 with a sale status other than 1 shows
        // sale_off_hint. Disabling the share-now layout keeps its taps from reaching onClick.
        if (goodsDetail.getTotalStock() <= 0 || goodsDetail.getSaleStatus() != 1) {
            noStockView.setVisibility(View.VISIBLE);
            shareNowLayout.setEnabled(false);
            if (goodsDetail.getTotalStock() <= 0) {
                noStockView.setText(R.string.no_stock);
            } else {
                noStockView.setText(R.string.sale_off_hint);
            }
        } else {
            noStockView.setVisibility(View.GONE);
            shareNowLayout.setEnabled(true);
        }
        bindGoodsDetail(goodsDetail);
    }


    /**
     * Shows the sku dialog of the given type.
     *
     * @param type the dialog type
     */
    public void showSkuDialog(int type) {
        // Does nothing until a goods detail has loaded, since the dialog is built from it; the
        // type is set on every call so one dialog instance serves every entry point.
        if (goodsDetail != null) {
            if (skuDialog == null) {
                initSkuDialog(type);
            }
            skuDialog.setType(type);
            skuDialog.show();
            skuDialog.setCanceledOnTouchOutside(true);
        }
    }

    private void initSkuDialog(int type) {
        // The type argument matters only on creation. Later calls keep the existing dialog and its
        // listener and just replace the goods detail, so the callbacks always write into this
        // activity's shared selection fields.
        if (skuDialog == null) {
            skuDialog = new SkuDialog(type, goodsDetail, ShareProductDetailActivity.this);
            skuDialog.setListener(new SkuDialog.SkuDialogListener() {
                @Override
                public void onSkuChanged(SkuInfo sku, int num) {
                    selectedSkuInfo = sku;
                    goodsNum = num;
                }

                @Override
                public void onConfirm(SkuInfo sku, int num) {
                    selectedSkuInfo = sku;
                    goodsNum = num;
                    // In share mode confirming only records the choice; otherwise only a dialog
                    // opened as type 5, which the share-now button uses, continues to the order
                    // flow.
                    if (fromType != 2) {
                        if (skuDialog.getType() == 5) {
                            goToOrder();
                        }
                    }
                }

                @Override
                public void onSkuComplete(SkuInfo sku, int num) {
                    selectedSkuInfo = sku;
                    goodsNum = num;
                    //sync the select changes to the sku.
                    StringBuilder builder = new StringBuilder();
                    // Joins the selected attribute value names with commas, skipping empty names
                    // but still adding their separators. For example, values M, empty and Red give
                    // "M,,Red", and a single value M gives "M" with no trailing comma.
                    for (int i = 0; i < selectedSkuInfo.getGoodsSkuValList().size(); i++) {
                        GoodsSkuValue value = selectedSkuInfo.getGoodsSkuValList().get(i);
                        if (!TextUtils.isEmpty(value.getStandardValName())) {
                            builder.append(value.getStandardValName());
                        }

                        if (i != selectedSkuInfo.getGoodsSkuValList().size() - 1) {
                            builder.append(",");
                        }
                    }
                    sku.setAttrName(builder.toString());
                    //updateView
                    onSkuSelected(sku, builder.toString());
                    // Each sku's point value is fetched once per sku id and cached. -1 is the
                    // absent default of the lookup, so a cached value skips the request.
                    final int skuPoint = skuPointCache.get(sku.getId(), -1);
                    if (skuPoint == -1) {
                        ApiClient.getSkuCanGetPoint(context, sku.getId(), 2, new ApiCallback<BaseResponse<Integer>>(context, sku.getId()) {
                            @Override
                            public void onSuccess(BaseResponse<Integer> response) {
                                // Stored under the sku id the callback was built with, even if the
                                // selection has changed in the meantime.
                                skuPointCache.put(getCode(), response.getData());

                                refreshHintItems(response.getData());
                            }
                        });
                    } else {
                        refreshHintItems(skuPoint);
                    }

                }

                @Override
                public void onSkuCleared(NoSkuAttribute noSkuAttribute) {
                    // Clearing the selection restores the product-level price and the placeholder
                    // choice text.
                    resetSkuSelection();
                }
            });
        } else {
            skuDialog.setGoodsDetail(goodsDetail);
        }
    }

    private void refreshHintItems(int num) {
        // Pushes the fetched point value into the selected sku and the dialog, then refreshes the
        // hint grid.
        if (selectedSkuInfo != null) {
            selectedSkuInfo.setCanGetPoint(num);
        }
        if (skuDialog != null) {
            skuDialog.setCanGetPoint(num);
        }

        // In invitee mode the list is rebuilt here and holds at most the single gold item; in
        // share mode the items built in the indicator callback are kept unchanged.
        if (fromType == 1) {
            //rebuild the hint items with the gold points for the invitee
            hintItems.clear();
            if (shareGoodsList.size() > currentIndex) {
                if (shareGoodsList.get(currentIndex).getBeInviterIfGetGoldPoints() == 1) {
                    hintItems.add(new HintItem(getString(R.string.give_send),
                            String.format(getString(R.string.how_gold), shareGoodsList.get(currentIndex).getBeInviterGetGoldPoints())));
                }
            }
        }

        hintItemAdapter.notifyDataSetChanged();

        // The grid and its divider are shown or hidden together, depending on whether there is any
        // item to show.
        if (hintItems.size() > 0) {
            hintContentLayout.setVisibility(View.VISIBLE);
            hintDivider.setVisibility(View.VISIBLE);
        } else {
            hintContentLayout.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化banner.
     */
    private void initBanner() {
        bannerImages = new ArrayList<>();
        banner = (Banner) findViewById(R.id.banner_detail);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The height is set to the screen width so the banner is square, e.g. 1080 pixels tall on
        // a screen 1080 pixels wide.
        layoutParams.height = ScreenUtil.getScreenWidth(context);
        banner.setLayoutParams(layoutParams);
        //image
        banner.setImageLoader(new GoodsDetailImageLoader());
    }

    /**
     * @param detailResponse productDetail
     */
    public void bindGoodsDetail(GoodsDetailResponse detailResponse) {
        goodsDetail = detailResponse;
        AppLog.d("detailResponse.getImageList().size==" + detailResponse.getImageList().size());
        // Auto play is stopped before the image list is swapped and started again afterwards, so
        // playback runs over the new images.
        banner.stopAutoPlay();
        banner.update(detailResponse.getImageList());
        banner.start();
        //name
        goodsNameView.setText(detailResponse.getGoodsName());
        //description
        detailFragment.setData(detailResponse.getRemark(), detailResponse.getGoodsVideoUrl());
        //size_real
        sizeFragment.setDetailResponse(detailResponse);
        //brand image
        if (!TextUtils.isEmpty(detailResponse.getBrandLogo())) {
            Glide.with(context).load(ImageUrlUtils.getImageUrl(detailResponse.getBrandLogo()))
                    .into(brandLogoView);
        }
        brandView.setText(detailResponse.getBrand());
        //price
        priceView.setMoney(detailResponse.getShowPrice());
        // The old price stays hidden until onSkuSelected receives a sku with sharing enabled.
        oldPriceView.setVisibility(View.GONE);
    }

    /**
     * 获取商品评论信息.
     */
    private void loadCommentStatic() {
        // Called only from onCreate, so switching tabs does not refresh the comment counts for the
        // new goods id.
        ApiClient.getCommentStatic(context, goodsId, new ApiCallback<BaseResponse<GetCommentStaticResponse>>(context, false) {
            @Override
            public void onSuccess(BaseResponse<GetCommentStaticResponse> response) {
                commentCountView.setText(String.format(getString(R.string.user_comment), response.getData().getAllNum()));
                // With no comments the rate shows as 100; otherwise it is good over all times 100,
                // truncated. For example, 45 of 60 gives 75, and 2 of 3 gives 66.
                int percent = 100;
                if (response.getData().getAllNum() > 0) {
                    percent = (int) (response.getData().getGoodNum() * 1.0f / response.getData().getAllNum() * 100);
                }
                goodCommentView.setText(String.format(getString(R.string.good_comment), percent));
            }
        });
    }

    /**
     * 加载评论列表数据.
     */
    private void loadComments() {
        // Fetches page 1 with page size 5 for the goodsId known at creation; like the statistics,
        // it is not reloaded on tab changes.
        ApiClient.getGoodsCommentList(context, new GetGoodsCommentListParams(1, 5, goodsId, 1), new ApiCallback<BaseResponse<BasePageResponse<CommendListResponse>>>(context, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<CommendListResponse>> response) {
                commentList.addAll(response.getData().getList());
                AppLog.d("response.getData().getList()==" + response.getData().getList());
                // The empty-state text follows the accumulated list, so it shows only when no
                // comment has been added.
                if (commentList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * start all ours listeners
     */
    private void bindListeners() {
        // Must run after findViews, since every view used here is looked up there.
        fab.setOnClickListener(this);
        pullUpLayout.setOnClickListener(this);
        detailTextView.setOnClickListener(this);
        sizeTextView.setOnClickListener(this);
        slideLayout.setOnSlideDetailsListener(this);
    }

    /**
     * use to initialize all views.
     */
    private void findViews() {
        noStockView = (TextView) findViewById(R.id.tv_no_stock);
        playerLayout = (FrameLayout) findViewById(R.id.fl_player);
        shareGoodsGrid = (ForScrollGridView) findViewById(R.id.gv_share_goods);
        shareGoodsGrid.setFocusable(false);
        titleView = (TitleView) findViewById(R.id.ttv_share);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeImage = (ImageView) findViewById(R.id.img_home);

        priceView = (MoneyTextView) findViewById(R.id.mtv_price);
        commitView = (TextView) findViewById(R.id.tv_commit);
        oldPriceView = (TextView) findViewById(R.id.tv_price_old);
        shareNowLayout = (LinearLayout) findViewById(R.id.ll_share_now);
        commonPointView = (TextView) findViewById(R.id.tv_common_point);
        //划线价格样式.
        oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 回到顶部.
        fab = (FloatingActionButton) findViewById(R.id.fab_up_slide);
        slideLayout = (SlideDetailsLayout) findViewById(R.id.sv_switch);
        scrollView = (YListenerScrollView) findViewById(R.id.sv_goods_info);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        detailTextView = (TextView) findViewById(R.id.tv_detail);
        sizeTextView = (TextView) findViewById(R.id.tv_size);
        pullUpLayout = (LinearLayout) findViewById(R.id.ll_pull_up);
        nfcImage = (ImageView) findViewById(R.id.img_nfc_real);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        goodCommentView = (TextView) findViewById(R.id.tv_good_comment);
        hintContentLayout = (LinearLayout) findViewById(R.id.rl_hint_content);
        hintDivider = findViewById(R.id.v_hint_divide);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        hintContentLayout.setOnClickListener(this);
        // The NFC image comes from ResourceUrls and does not depend on the product shown.
        Glide.with(this).load(ImageUrlUtils.getImageUrl(ResourceUrls.Image.getNfcRealUrl(context))).into(nfcImage);

        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        brandLogoView = (ImageView) findViewById(R.id.img_brand);
        brandView = (TextView) findViewById(R.id.tv_brand);
        selectLayout = (RelativeLayout) findViewById(R.id.rl_select);
        choiceValueView = (TextView) findViewById(R.id.tv_choice_value);
        nfcLayout = (LinearLayout) findViewById(R.id.ll_nfc);
        commentRecycler = (RecyclerView) findViewById(R.id.rv_comment);
        moreCommentLayout = (LinearLayout) findViewById(R.id.ll_more_comment);
        shareNowLayout.setOnClickListener(this);
        moreCommentLayout.setOnClickListener(this);
        nfcLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        homeImage.setOnClickListener(this);

        // Fragments are created here, so detailFragment and sizeFragment exist before any goods
        // detail is bound to them.
        initFragments();
        // The back-to-top button starts hidden; onSlideStateChanged shows it only while the
        // details layout is open.
        fab.hide();
        //init banner
        initBanner();
        scrollIndicator = (ScrollIndicator) findViewById(R.id.sci_indicator);
        // On each tab change the goods id moves to the selected entry and the hint list is
        // rebuilt. In share mode it gets one item per reward flag equal to 1 (cash points, bonus
        // points, balance); in invitee mode it stays empty until refreshHintItems adds the gold
        // item. The detail is then loaded from cache or network.
        scrollIndicator.setMyOnPageChangeListener(new ScrollIndicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                AppLog.d("onPageSelected position==" + position);
                currentIndex = position;
                if (shareGoodsList.size() > position) {
                    goodsId = shareGoodsList.get(position).getGoodsId();
                    hintItems.clear();
                    if (fromType != 1) {
                        if (shareGoodsList.get(position).getOneIfGetCashPoints() == 1) {
                            hintItems.add(
                                    new HintItem(getString(R.string.give_zeng), String.format(getString(R.string.how_common_point), shareGoodsList.get(position).getOneGetCashPoints())));
                            // The cash-point label is shown only when that reward applies to the
                            // selected entry.
                            commonPointView.setText(String.format(getString(R.string.share_common_point), shareGoodsList.get(position).getOneGetCashPoints()));
                            commonPointView.setVisibility(View.VISIBLE);
                        } else {
                            commonPointView.setVisibility(View.GONE);
                        }

                        if (shareGoodsList.get(position).getOneIfGetBonusPoints() == 1) {
                            hintItems.add(
                                    new HintItem(getString(R.string.give_huo), String.format(getString(R.string.how_consume_point), shareGoodsList.get(position).getOneGetBonusPoints())));
                        }

                        if (shareGoodsList.get(position).getOneIfGetBalance() == 1) {
                            hintItems.add(
                                    new HintItem(getString(R.string.give_zeng), String.format(getString(R.string.how_balance), shareGoodsList.get(position).getOneGetBalance())));
                        }

                    }
                    hintItemAdapter.notifyDataSetChanged();
                    loadGoodsDetail();
                }
            }
        });
        scrollView.setScrollIndicator(scrollIndicator);
        // Share mode labels the bottom button share-to-earn; the other mode labels it buy-now, and
        // the point label starts hidden.
        if (fromType == 2) {
            commonPointView.setVisibility(View.VISIBLE);
            commitView.setText(R.string.share_earn);
        } else {
            commonPointView.setVisibility(View.GONE);
            commitView.setText(R.string.buy_now);
        }

    }

    /**
     * 初始化adapters.
     */
    private void initAdapters() {
        // Every collection that the callbacks and adapters share is created here. The adapters
        // keep these same list objects, so later clear or add calls followed by
        // notifyDataSetChanged refresh them without reassigning anything.
        goodsDetailCache = new SparseArray<>();
        fragments = new ArrayList<>();

        tabViews = new ArrayList<>();
        //initialize tab to index
        tabTextViews = new ArrayList<>();
        commentList = new ArrayList<>();
        skuPointCache = new SparseIntArray();
        hintItems = new ArrayList<>();

        tabTextViews.add(detailTextView);
        tabTextViews.add(sizeTextView);

        //底部评论的adapter.
        commentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        commentAdapter = new EvaluateAdapter(context, commentList);
        commentRecycler.setAdapter(commentAdapter);

        hintItemAdapter = new HintItemAdapter(context, hintItems);
        shareGoodsGrid.setAdapter(hintItemAdapter);
    }

    /**
     * use to initialize fragment.
     */
    public void initFragments() {
        sizeFragment = ProductSpecFragment.newInstance();
        // The detail fragment gets the player layout now and receives the remark and video url
        // later, in bindGoodsDetail.
        detailFragment = ProductIntroFragment.newInstance(playerLayout);
        fragments.add(sizeFragment);
        fragments.add(detailFragment);

        //init currentFragment
        currentFragment = detailFragment;
        fragmentManager = getSupportFragmentManager();
        // The detail fragment is placed with replace, so it already counts as added and
        // switchFragment only needs to show it again later. commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved.
        fragmentManager.beginTransaction().replace(R.id.fl_content, currentFragment).commitAllowingStateLoss();

        // Detail is the initial tab, matching currentFragment.
        tabIndex = 0;
        detailTextView.setSelected(true);
    }

    /**
     * When the user has selected all attributes, displays the attribute values
     * and the price of the selected sku.
     *
     * @param skuInfo The user select the inventory record the attribute information
     * @param skuName Attribute value, such as: "M,Red"
     */
    public void onSkuSelected(SkuInfo skuInfo, String skuName) {
        AppLog.d("addHintItem updateSkuSelect");
        choiceValueView.setText(skuName);
        // The price switches to the sku's share price. When sharing is enabled for the sku
        // (whetherShare 1), its regular goods price is shown struck through as the old price.
        priceView.setMoney(skuInfo.getSharePrice());
        if (skuInfo.getWhetherShare() == 1) {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText(String.format(getString(R.string.express_price_), skuInfo.getGoodsPrice()));
        } else {
            oldPriceView.setVisibility(View.GONE);
        }
        // Kept separately from selectedSkuInfo, which the dialog listener sets.
        selectedSku = skuInfo;
    }

    /**
     * update view according to the undecided choices to update view..
     */
    public void resetSkuSelection() {
        hintContentLayout.setVisibility(View.GONE);
        hintDivider.setVisibility(View.GONE);
        // Needs a loaded goodsDetail. The old price text is emptied, but its visibility is left as
        // it was.
        priceView.setMoney(goodsDetail.getShowPrice());
        choiceValueView.setText(R.string.tv_selector);
        oldPriceView.setText("");
    }

    private List<HintItem> hintItems;

    private HintItemAdapter hintItemAdapter;
    private SkuInfo selectedSku;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_now:
                // Share mode opens the share dialog for the current tab's entry; the other mode
                // opens the type 5 sku dialog, and only while the goods is on sale and in stock.
                if (fromType == 2) {
                    if (shareDialog == null) {
                        shareDialog = ShareDialog.newInstance(context);
                    } else if (shareDialog.isVisible()) {
                        shareDialog.dismiss();
                    }
                    shareDialog.show(getSupportFragmentManager(), "share");
                    // The entry is set after show and reads shareGoodsList at currentIndex, so
                    // currentIndex must lie inside the list.
                    shareDialog.setGoodsDetail(shareGoodsList.get(currentIndex));
                } else {
                    if (goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0) {
                        showSkuDialog(5);
                    }
                }
                break;
            case R.id.fab_up_slide:
                scrollView.smoothScrollTo(0, 0);
                // Scrolls the info view back to its top and closes the details panel.
                slideLayout.smoothClose(true);
                slideState = 0;
                break;
            case R.id.ll_nfc:
                nfcLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_detail:
                tabIndex = 0;
                updateTabSelection();
                // switchFragment compares against currentFragment, so currentFragment is updated
                // only after the switch.
                switchFragment(currentFragment, detailFragment);
                currentFragment = detailFragment;
                break;
            case R.id.tv_size:
                tabIndex = 1;
                updateTabSelection();
                switchFragment(currentFragment, sizeFragment);
                currentFragment = sizeFragment;
                break;
            case R.id.ll_pull_up:
                slideLayout.smoothOpen(true);
                slideState = 1;
                break;
            case R.id.img_home:
                Intent intent = new Intent(context, MainActivity.class);
                // This activity finishes after starting MainActivity, so going back does not
                // return to this screen.
                intent.putExtra("intent_go_home", true);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_select:
                // Both modes require the goods to be on sale and in stock. Share mode opens the
                // dialog as type 3 and the other mode as type 4; neither type continues to the
                // order flow on confirm.
                if (fromType == 2) {
                    if (goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0) {
                        showSkuDialog(3);
                    }
                } else {
                    if (goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0) {
                        showSkuDialog(4);
                    }
                }
                break;
        }
    }


    private void goToOrder() {
        // Requires login and a selected sku. When the user is not logged in, checkLogin has
        // already opened the login screen, and the purchase is remembered in pendingAction so
        // onLoginEvent can retry it.
        if (checkLogin()) {
            if (selectedSkuInfo != null) {
                //在付款之前先判断商品库存是否足够，够则跳转下一个页面
                final List<JudgeGoodsStockParams> list = new ArrayList<>();
                list.add(new JudgeGoodsStockParams(selectedSkuInfo.getId(), goodsNum));
                ApiClient.judgeGoodsStock(context, list, new ApiCallback<BaseResponse<Integer>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        // Only a response of 1 continues; any other value leaves the user on this
                        // screen with no message from this code.
                        if (response.getData() == 1) {
                            Intent intent = new Intent(ShareProductDetailActivity.this, OrderConformActivity.class);
                            AppLog.d("detailResponse.getShopId()==" + goodsDetail.getShopId());
                            // Copies the image, name and storage name from the product detail onto
                            // the sku, so the order screen gets them in one extra.
                            selectedSkuInfo.setMainImage(goodsDetail.getMainImage());
                            selectedSkuInfo.setGoodsName(goodsDetail.getGoodsName());
                            selectedSkuInfo.setStorageName(goodsDetail.getStorageName());
                            intent.putExtra("intent_product_detail_params", selectedSkuInfo);
                            intent.putExtra("key_shop_name", goodsDetail.getShopName());
                            intent.putExtra("key_shop_logo", goodsDetail.getShopLogo());
                            intent.putExtra("key_goods_num", goodsNum);
                            intent.putExtra("intent_order_source", 2);
                            startActivity(intent);

                        }
                    }
                });
            }
        } else {
            pendingAction = PENDING_ACTION_BUY;
        }
    }

    /**
     * Holds PENDING_ACTION_BUY once a purchase attempt has stopped at the login check.
     */
    private int pendingAction;
    private static final int PENDING_ACTION_BUY = 11;

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        AppLog.d("onLoginEvent");
        // Retries the order flow, which checks login again and reuses the sku and quantity chosen
        // before logging in.
        if (pendingAction == PENDING_ACTION_BUY) {
            pendingAction = 0;
            goToOrder();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 判断当前用户是否登录.
     *
     * @return true:用户已登录;false:用户未登录.
     */
    private boolean checkLogin() {
        // Starts the login screen when the user is not logged in and then returns the flag. In
        // that case the result is still false, because the login activity has only been started.
        if (!PassPayApp.getInstance().loggedIn) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
        return PassPayApp.getInstance().loggedIn;
    }


    @Override
    public void onSlideStateChanged(SlideDetailsLayout.SlideState status) {
        // The back-to-top button is visible only while the details panel is fully open; any other
        // state hides it.
        if (status == SlideDetailsLayout.SlideState.OPEN) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * 更新TextView的选中状态
     */
    private void updateTabSelection() {
        // Exactly one tab text ends up selected: the one at tabIndex.
        for (int i = 0; i < tabTextViews.size(); i++) {
            tabTextViews.get(i).setSelected(i == tabIndex);
        }
    }


    /**
     * 切换Fragment.
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Does nothing when the target is already current. A fragment not yet added is added over
        // the hidden one, so both stay in the container; later switches only toggle visibility,
        // and each fragment keeps its state.
        if (currentFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }


}

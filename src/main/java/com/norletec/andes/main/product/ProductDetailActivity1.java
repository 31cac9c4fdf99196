/*
 * Shows one product's detail screen: an image banner, price, shop, points and stock state, a
 * four-tab pager, a SKU picker dialog and bottom actions for collecting, opening the cart, adding
 * to cart and buying now. Loading starts from the storage-permission grant, which fetches the
 * goods detail and the cart count. The detail reply fills the views, rebuilds the SKU dialog and,
 * for a logged-in user, fetches the collection state. Picks made in the dialog are stored in
 * selectedSku and selectedSkuCount, which the cart and buy paths read after a server stock check.
 * An action blocked by a missing login records a numeric code, and the LoginEvent handler replays
 * it.
 */
package com.norletec.andes.main.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norletec.andes.R;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.CartChangeEvent;
import com.norletec.andes.bean.CollectionChangeEvent;
import com.norletec.andes.bean.CountBean;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.TabInfo;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleIndicator;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.ViewPagerCompat;
import com.norletec.andes.widget.banner.GoodsDetailImageLoader;
import com.norletec.andes.widget.moveview.CollapsableScrollView;
import com.norletec.andes.widget.noskudialog.SkuDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.DisplayUtil;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToCollectionParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToShopParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BuySoonParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CollectionPrams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.NFCCheckParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.NFCCheckResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

/**
 * Acts as its own page-change listener for the tab pager and as the click listener for the title
 * bar, the select row and the bottom buttons, dispatching by view id in onClick.
 */
public class ProductDetailActivity1 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public ViewPagerCompat viewPager;
    public CollapsableScrollView scrollView;
    /**
     * Latest goods detail from the server; it is null until the first detail reply, so click
     * handlers check it before use, while updateViews, the dialog and the collection calls all
     * read from it.
     */
    public GoodsDetailResponse goodsDetail;
    /**
     * Index of the selected tab; it starts at 0, is updated in onPageSelected and is used as the
     * starting page when the pager is set up.
     */
    private int currentPage;
    private TitleIndicator titleIndicator;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    /**
     * Display height in pixels read once in initTitleBar; it is the base of the move view height
     * in adjustMoveViewHeight.
     */
    private int screenHeight;
    private LinearLayout moveView;
    private List<String> imageUrls;
    private Banner banner;
    private MoneyTextView priceView;
    private TitleView titleView;
    private LinearLayout topLayout;
    private RelativeLayout selectLayout;
    private TextView addCartButton;
    private TextView buyNowButton;
    private TextView skuChoiceText;
    private TextView pointText;
    private TextView switchPointText;
    private ImageView brandLogo;
    private TextView shopNameText;
    private FrameLayout playerContainer;// 视频区域
    /**
     * Shown only after a successful NFC verification reply; tapping it hides it again.
     */
    private LinearLayout nfcLayout;

    /**
     * Rebuilt after each detail load with the current goodsDetail; showSkuDialog creates one
     * itself only if none exists yet.
     */
    private SkuDialog skuDialog;
    private LinearLayout collectionLayout;
    private LinearLayout mainLayout;

    /**
     * Current SKU and quantity from the dialog callbacks; addToCart and buyNow do nothing while
     * selectedSku is null, that is, before any SKU has been picked.
     */
    private SkuInfo selectedSku;
    private int selectedSkuCount;

    /**
     * Code of the action interrupted by a missing login: 10 collect, 11 open cart, 12 add to cart,
     * 13 buy now; the default 0 makes onLoginEvent do nothing.
     */
    private int pendingLoginAction;
    private RelativeLayout cartLayout;
    private ImageView collectionIcon;
    private TextView collectionText;

    private TextView goodsNameView;
    private TextView cartCountText;
    //商品没库存显示
    private TextView noStockText;
    private LinearLayout pointLayout;
    private TextView nfcCountText;
    private TextView nfcCodeText;

    /**
     * Value of the "chk" extra; when it is non-empty, onCreate sends it with goodsId for NFC
     * verification.
     */
    private String nfcCheckCode;

    /**
     * Goods id from the "intent_id" extra, or 0 when the extra is missing; used for the detail,
     * collection, evaluation and buy-now requests.
     */
    private int goodsId;
    /**
     * 缓存每个sku可获得的积分，避免多次请求
     */
    private SparseIntArray skuPointCache;
    /**
     * Set when a detail load starts and cleared in that request's onFinish, so repeated permission
     * grants, for example from onNewIntent, don't start a second detail and cart load while one is
     * running.
     */
    private boolean loadingFlag;
    /**
     * Tab titles for the indicator; their ids 0 to 3 match the fragment order in initViewPager.
     */
    protected ArrayList<TabInfo> tabs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        goodsId = getIntent().getIntExtra("intent_id", 0);
        nfcCheckCode = getIntent().getStringExtra("chk");
        // The cache must exist before any dialog callback can fire.
        skuPointCache = new SparseIntArray();
        // Registered here and unregistered in onDestroy; it receives CountBean and LoginEvent
        // posts, including the CountBean this activity posts itself from loadCartCount.
        EventBus.getDefault().register(this);
        // Views are found before checkPermission, because its grant callback loads data that is
        // written into them.
        initViews();
        // Data loading waits on this permission: only a grant leads to loadGoodsDetail and
        // loadCartCount.
        checkPermission();

        LogHelper.logInfo("chk==" + nfcCheckCode);
        // The NFC check runs only when a check code came with the intent; otherwise nfcLayout
        // keeps the visibility it has from the layout.
        if (!TextUtils.isEmpty(nfcCheckCode)) {
            ShopApi.checkNfc(mContext, new NFCCheckParams(nfcCheckCode, goodsId), new ResponseSubscriber<BaseResponse<String>>(mContext) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    String data = response.getData();
                    // The payload arrives as a JSON string inside the response, so it is parsed
                    // here into NFCCheckResponse.
                    NFCCheckResponse response1 = new Gson().fromJson(data, new TypeToken<NFCCheckResponse>() {
                    }.getType());
                    // The badge stays hidden unless parsing gave an object with a non-empty uid
                    // and a true verify result.
                    if (response1 == null || TextUtils.isEmpty(response1.getUid()) || !response1.isVerifyResult()) {
                        nfcLayout.setVisibility(View.GONE);
                    } else {
                        nfcLayout.setVisibility(View.VISIBLE);
                        // The uid passes through maskFirstThree before it is shown, next to the
                        // query count from the same reply.
                        nfcCodeText.setText(String.format(getString(R.string.nfc_code), StringUtils.maskFirstThree(response1.getUid())));
                        nfcCountText.setText(String.format(getString(R.string.nfc_verify_count), response1.getQueryCount()));
                    }
                }
            });
        }
    }

    /**
     * Fetches the detail for goodsId and, on success, stores it, refreshes the views and rebuilds
     * the SKU dialog with action type 0; a logged-in user also gets a follow-up request for the
     * collection flag.
     */
    private void loadGoodsDetail() {
        ShopApi.getGoodsDetail(mContext, new IdParams(goodsId), new ResponseSubscriber<BaseResponse<GoodsDetailResponse>>(mContext) {
            @Override
            public void onSuccess(BaseResponse<GoodsDetailResponse> response) {
                goodsDetail = response.getData();
                if (goodsDetail != null) {
                    // updateViews runs before the dialog is rebuilt, so its updatePointsDisplay call
                    // reaches only an earlier dialog, and on the first load none exists.
                    updateViews();
                    // A new dialog replaces any earlier one, so it reflects this reply's goodsDetail.
                    createSkuDialog(0);
                }
                if (goodsDetail != null &&
                        PassPayApp.getInstance().isLogin) {
                    // The collection flag comes from a separate request keyed by goods id and shop
                    // id; it is written into goodsDetail before the collect button is redrawn.
                    ShopApi.getCollectionDetail(mContext, new CollectionPrams(goodsId, goodsDetail.getShopId()), new ResponseSubscriber<BaseResponse<CollectionResponse>>(mContext) {
                        @Override
                        public void onSuccess(BaseResponse<CollectionResponse> response) {
                            goodsDetail.setWhetherCollection(response.getData().getIsCollect());
                            updateCollectionState();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag lets a later permission grant start a new load.
                loadingFlag = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logInfo("ProductDetailActivity onNewIntent");
        // Reuses the permission path, which reloads the detail and cart count for the stored
        // goodsId unless a load is still running.
        checkPermission();
    }

    /**
     * Asks for storage permission through PermissionUtils; the listener starts loading on a grant
     * and offers the settings dialog when a permission was denied for good.
     */
    private void checkPermission() {
        PermissionUtils.requestStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Only a grant reported with request code 200 triggers loading; the settings
                // dialog below is opened with the same code.
                if (requestCode == 200) {
                    // loadingFlag keeps overlapping grants from starting duplicate loads.
                    if (!loadingFlag) {
                        loadingFlag = true;
                        loadGoodsDetail();
                        loadCartCount();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // A plain denial does nothing; only a permission that is always denied opens the
                // system settings dialog.
                if (AndPermission.hasAlwaysDeniedPermission(ProductDetailActivity1.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(ProductDetailActivity1.this, 200).show();
                }
            }
        });
    }

    /**
     * Order matters: findBaseViews sets playerContainer, which initViewPager passes to the intro
     * fragment, and initTitleBar finds moveView before adjustMoveViewHeight uses it.
     */
    private void initViews() {
        findBaseViews();
        initTitleBar();
        initBottomViews();
        initViewPager();
    }

    /**
     * Updates the cart badge whenever any poster, this activity included, sends a CountBean; a
     * null event is ignored.
     */
    @Subscribe
    public void onShopCountChange(CountBean countBean) {
        if (countBean != null) {
            showCartCount(countBean.getCount());
        }
    }
    /**
     * Pushes goodsDetail into every view; callers need a non-null goodsDetail, since it is read
     * here without a check.
     */
    private void updateViews() {
        LogHelper.logInfo("updataView");
        // Auto-play is stopped while the banner's image list is replaced, then started again.
        banner.stopAutoPlay();
        banner.update(goodsDetail.getImageList());
        banner.start();
        goodsNameView.setText(goodsDetail.getGoodsName());
        updateCollectionState();

        ((ProductIntroFragment) fragments.get(0)).setData(goodsDetail.getRemark(),goodsDetail.getGoodsVideoUrl());
        ((ProductSpecFragment) fragments.get(1)).setDetailResponse(goodsDetail);
        // Sets the exchange-points label from the goods-level fields; SKU-level text replaces it
        // in onSkuChanged.
        updatePointsLabel();
        shopNameText.setText(goodsDetail.getShopName());
        // Without a logo path the local shop_logo drawable is shown; otherwise the path goes
        // through toAbsoluteUrl before Glide loads it.
        if(!TextUtils.isEmpty(goodsDetail.getShopLogo())){
            Glide.with(mContext).load(StringUtils.toAbsoluteUrl(goodsDetail.getShopLogo())).into(brandLogo);
        }else {
            brandLogo.setImageResource(R.drawable.shop_logo);
        }
        shopNameText.setText(goodsDetail.getShopName());
        // Shows the goods-level point count; a value of 0 or less hides the points row.
        updatePointsDisplay(goodsDetail.getCanGetPoint());
        priceView.setMoney(goodsDetail.getShowPrice());
        // Buying is enabled only when total stock is positive and sale status is 1; otherwise the
        // hint gives the reason, and no stock takes priority over off-sale when both hold.
        if(goodsDetail.getTotalStock() > 0 && goodsDetail.getSaleStatus() == 1){
            noStockText.setVisibility(View.GONE);
            // THRESHOLD is static on CollapsableScrollView, so this value applies class-wide; it
            // is 50 here and 72 when the hint row is shown, and the height is recomputed right
            // after.
            CollapsableScrollView.THRESHOLD = 50;
            addCartButton.setEnabled(true);
            buyNowButton.setEnabled(true);
            adjustMoveViewHeight();
        }else {
            noStockText.setVisibility(View.VISIBLE);
            if(goodsDetail.getTotalStock() <= 0){
                noStockText.setText(R.string.no_stock);
            }else {
                noStockText.setText(R.string.sale_off_hint);
            }
            // Worked example: raising THRESHOLD from 50 to 72 subtracts 22 more from the dp term
            // in adjustMoveViewHeight, which makes the move view shorter by dpToPx(22).
            CollapsableScrollView.THRESHOLD = 72;
            addCartButton.setEnabled(false);
            buyNowButton.setEnabled(false);
            adjustMoveViewHeight();
        }
    }

    /**
     * Shows count in the points row and forwards it to the dialog if one exists; MID_OFFSET
     * switches between 190 and 223 depending on whether the row is visible, and the move view
     * height follows.
     */
    private void updatePointsDisplay(int count) {
        if(skuDialog != null){
            skuDialog.setPointHint(count);
        }
        if(count <= 0) {
            pointLayout.setVisibility(View.GONE);
            CollapsableScrollView.MID_OFFSET = 190;
        }else {
            pointLayout.setVisibility(View.VISIBLE);
            // Worked example: with the row shown, MID_OFFSET is 223 instead of 190, so MAX_OFFSET
            // and the dp term of the move view height both grow by 33.
            CollapsableScrollView.MID_OFFSET = 223;
            pointText.setText(String.format(getString(R.string.buy_point), count));
        }
        adjustMoveViewHeight();
    }

    /**
     * A collection flag of 1 means collected; it sets both the label and the layout's selected
     * state.
     */
    private void updateCollectionState() {
        if (goodsDetail.getWhetherCollection() == 1) {

            collectionText.setText(R.string.had_collection);
        } else {
            collectionText.setText(R.string.collect);
        }
        collectionLayout.setSelected(goodsDetail.getWhetherCollection() == 1);
    }



    /**
     * Also makes the banner as tall as the screen is wide, giving a square banner, and computes
     * MAX_OFFSET from the MID_OFFSET current at that moment.
     */
    private void findBaseViews() {
        imageUrls = new ArrayList<>();
        banner = (Banner) findViewById(R.id.banner_detail);
        playerContainer = (FrameLayout) findViewById(R.id.fl_player);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = ScreenUtil.getScreenWidth(mContext);
        banner.setLayoutParams(layoutParams);
        // Recomputed in adjustMoveViewHeight whenever MID_OFFSET changes.
        CollapsableScrollView.MAX_OFFSET = ScreenUtil.getScreenHeight(mContext) + CollapsableScrollView.MID_OFFSET;
        banner.setImageLoader(new GoodsDetailImageLoader());
        selectLayout = (RelativeLayout) findViewById(R.id.rl_select);
        selectLayout.setOnClickListener(this);
        skuChoiceText = (TextView) findViewById(R.id.tv_choice_value);
        pointText = (TextView) findViewById(R.id.tv_get_point);
        switchPointText = (TextView) findViewById(R.id.tv_switch_point);
        brandLogo = (ImageView) findViewById(R.id.img_brand);
        shopNameText = (TextView) findViewById(R.id.tv_brand);
    }

    /**
     * Fragment order is fixed: updateViews casts index 0 to ProductIntroFragment and index 1 to
     * ProductSpecFragment, and the tab ids 0 to 3 follow the same order.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(ProductIntroFragment.newInstance(playerContainer));
        fragments.add(ProductSpecFragment.newInstance());
        fragments.add(EvaluateFragment.newInstance(goodsId));
        fragments.add(AfterServiceFragment.newInstance());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
        tabs.add(new TabInfo(0, getString(R.string.goods_introduce)));
        tabs.add(new TabInfo(1, getString(R.string.goods_size)));
        tabs.add(new TabInfo(2, getString(R.string.goods_evaluate)));
        tabs.add(new TabInfo(3, getString(R.string.goods_after_service)));
        // The indicator starts on currentPage, which is 0 at this point, and the pager is set to
        // match.
        titleIndicator.init(currentPage, tabs,viewPager);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Tapping the title view calls scrollView.moveTo(2) in onClick; the back button finishes the
     * activity.
     */
    private void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.btv_product_detail);
        titleView.setOnClickListener(this);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = (CollapsableScrollView) findViewById(R.id.csv_move);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Raw display height in pixels, read only here.
        screenHeight = wm.getDefaultDisplay().getHeight();
        moveView = (LinearLayout) findViewById(R.id.move_view);
        // Needs moveView from the line above.
        adjustMoveViewHeight();
    }

    /**
     * Height = screenHeight - status bar height + dpToPx(MAX_OFFSET - MIN_OFFSET - THRESHOLD),
     * with MAX_OFFSET refreshed first from the current MID_OFFSET; for example, going from
     * MID_OFFSET 190 to 223 adds dpToPx(33). The result is written into the view's existing layout
     * params object.
     */
    private void adjustMoveViewHeight() {
        CollapsableScrollView.MAX_OFFSET = ScreenUtil.getScreenHeight(mContext) + CollapsableScrollView.MID_OFFSET;
        ViewGroup.LayoutParams layoutParams = moveView.getLayoutParams();
        layoutParams.height = screenHeight - DisplayUtil.getStatusBarHeight(this) + DisplayUtil.dpToPx(this, CollapsableScrollView.MAX_OFFSET - CollapsableScrollView.MIN_OFFSET - CollapsableScrollView.THRESHOLD);
        LogHelper.logInfo("layoutParams.height==" + layoutParams.height);
    }

    private void initBottomViews() {
        nfcLayout = (LinearLayout)findViewById(R.id.ll_nfc);
        noStockText = (TextView)findViewById(R.id.tv_no_stock);
        pointLayout = (LinearLayout)findViewById(R.id.ll_point_content);
        nfcCountText = (TextView)findViewById(R.id.tv_nfc_count);
        nfcCodeText = (TextView)findViewById(R.id.tv_nfc_code);
        nfcLayout.setOnClickListener(this);
        collectionIcon = (ImageView)findViewById(R.id.img_collection);
        collectionText = (TextView)findViewById(R.id.tv_collection);
        goodsNameView = (TextView)findViewById(R.id.tv_goods_name);
        cartCountText = (TextView)findViewById(R.id.tv_red_car_count);
        // Stays hidden until showCartCount gets a non-zero count.
        cartCountText.setVisibility(View.GONE);
        cartLayout = (RelativeLayout)findViewById(R.id.rl_car);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        cartLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        addCartButton = (TextView) findViewById(R.id.tv_add_car);
        buyNowButton = (TextView) findViewById(R.id.tv_buy_now);
        addCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        priceView = (MoneyTextView) findViewById(R.id.mtv_detail);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btv_product_detail:
                scrollView.moveTo(2);
                LogHelper.logInfo("rl_content.getHeight()==" + moveView.getHeight());
                break;
            case R.id.ll_collection:
                toggleCollection();
                break;
            case R.id.ll_main:
                // Goes home through MainActivity with the intent_go_home flag and closes this
                // screen.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("intent_go_home", true);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_nfc:
                nfcLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_car:
                openCart();
                break;
            case R.id.rl_select:
                // The select row opens the dialog only for goods that are on sale and in stock;
                // action type 0 marks it as opened from this row.
                if(goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0){
                    showSkuDialog(0);
                }
                break;
            case R.id.tv_add_car:
                // Add and buy check only sale status here; when stock is 0, updateViews has
                // already disabled these buttons, so their clicks don't arrive.
                if(goodsDetail != null && goodsDetail.getSaleStatus() == 1){
                    showSkuDialog(1);
                }else {
                    ToastUtils.showToast(mContext, getString(R.string.goods_offline_hint));
                }
                break;
            case R.id.tv_buy_now:
                if(goodsDetail != null && goodsDetail.getSaleStatus() == 1){
                    showSkuDialog(2);
                }else {
                    ToastUtils.showToast(mContext, getString(R.string.goods_offline_hint));
                }
                break;
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent bean) {
        LogHelper.logInfo("onLoginEvent");
        // 登录成功后继续执行登录前被拦截的操作
        int action = pendingLoginAction;
        pendingLoginAction = 0;
        switch (action) {
            case 10:
                toggleCollection();
                break;
            case 11:
                openCart();
                break;
            case 12:
                addToCart();
                break;
            case 13:
                buyNow();
                break;
        }
    }

    /**
     * Removing works for any sale status, adding only when sale status is 1; on success the local
     * flag is flipped, the button redrawn and a CollectionChangeEvent posted for other listeners.
     */
    private void toggleCollection() {
        if(checkLoginOrRedirect()){
            if (goodsDetail != null) {
                if (goodsDetail.getWhetherCollection() == 1) {
                    ShopApi.removeFromCollection(mContext,new AddToCollectionParams(goodsDetail.getId(),goodsDetail.getShopId()),
                            new ResponseSubscriber<BaseResponse<String>>(mContext,false) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            goodsDetail.setWhetherCollection(0);
                            updateCollectionState();
                            EventBus.getDefault().post(new CollectionChangeEvent());
                        }
                    });
                } else {
                    if(goodsDetail.getSaleStatus() == 1){
                        ShopApi.addToCollection(mContext, new AddToCollectionParams(goodsDetail.getId(),goodsDetail.getShopId()),
                                new ResponseSubscriber<BaseResponse<String>>(mContext,false) {
                            @Override
                            public void onSuccess(BaseResponse<String> response) {
                                goodsDetail.setWhetherCollection(1);
                                updateCollectionState();
                                EventBus.getDefault().post(new CollectionChangeEvent());
                            }
                        });
                    }else {
                        ToastUtils.showToast(mContext, R.string.sale_off_no_collection);
                    }
                }
            }
        }else {
            // The login screen is already open at this point; the code lets onLoginEvent retry.
            pendingLoginAction = 10;
        }
    }

    private void openCart() {
        if (checkLoginOrRedirect()) {
            // Starts EmptyFragmentActivity with intent_position 0.
            Intent intent = new Intent(this, EmptyFragmentActivity.class);
            intent.putExtra("intent_position", 0);
            startActivity(intent);
        }else {
            pendingLoginAction = 11;
        }
    }

    /**
     * Checks stock for the selected SKU and quantity first; only a result of exactly 1 leads on,
     * and any other value ends without a message.
     */
    private void buyNow() {
        if (checkLoginOrRedirect()) {
            if(selectedSku != null){
                List<JudgeGoodsStockParams> judgeGoodsStockParams = new ArrayList<>();
                judgeGoodsStockParams.add(new JudgeGoodsStockParams(selectedSku.getId(),selectedSkuCount));
                ShopApi.checkGoodsStock(mContext, judgeGoodsStockParams, new ResponseSubscriber<BaseResponse<Integer>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if(response.getData() == 1){
                            // Builds name:value pairs joined by single spaces; for example,
                            // Color/Red and Size/M give "Color:Red Size:M", with no space after
                            // the last pair.
                            StringBuilder skuName = new StringBuilder();
                            for (int i = 0; i < selectedSku.getGoodsSkuValList().size() ; i++) {
                                GoodsSkuValue goodsSkuValue = selectedSku.getGoodsSkuValList().get(i);
                                skuName.append(goodsSkuValue.getStandarName());
                                skuName.append(":");
                                skuName.append(goodsSkuValue.getStandardValName());
                                if(selectedSku.getGoodsSkuValList().size() - 1 != i){
                                    skuName.append(" ");
                                }
                            }
                            Intent intent=new Intent(ProductDetailActivity1.this, OrderConformActivity.class);
                            LogHelper.logInfo("detailResponse.getShopId()=="+goodsDetail.getShopId());
                            // The order screen gets the goods, quantity, shop and SKU ids plus the
                            // built SKU name, with shop name and logo as extra fields.
                            BuySoonParams buySoonParams = new BuySoonParams( goodsId, selectedSkuCount,goodsDetail.getShopId(),selectedSku.getId(), skuName.toString());
                            intent.putExtra("intent_product_detail_params", buySoonParams);
                            intent.putExtra("key_shop_name",goodsDetail.getShopName());
                            intent.putExtra("key_shop_logo",goodsDetail.getShopLogo());
                            startActivity(intent);
                        }
                    }
                });
            }
        }else {
            pendingLoginAction = 13;
        }
    }

    /**
     * Runs the same stock check and SKU-name building as buyNow, then adds to the cart; on success
     * it posts CartChangeEvent and refreshes the badge.
     */
    private void addToCart() {
        if (checkLoginOrRedirect()) {
            if(selectedSku != null){
                List<JudgeGoodsStockParams> judgeGoodsStockParams = new ArrayList<>();
                judgeGoodsStockParams.add(new JudgeGoodsStockParams(selectedSku.getId(),selectedSkuCount));
                ShopApi.checkGoodsStock(mContext, judgeGoodsStockParams, new ResponseSubscriber<BaseResponse<Integer>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if(response.getData() == 1){
                            StringBuilder skuName = new StringBuilder();
                            for (int i = 0; i < selectedSku.getGoodsSkuValList().size() ; i++) {
                                GoodsSkuValue goodsSkuValue = selectedSku.getGoodsSkuValList().get(i);
                                skuName.append(goodsSkuValue.getStandarName());
                                skuName.append(":");
                                skuName.append(goodsSkuValue.getStandardValName());
                                if(selectedSku.getGoodsSkuValList().size() - 1 != i){
                                    skuName.append(" ");
                                }
                            }
                            ShopApi.addToShopCart(mContext, new AddToShopParams(goodsDetail.getId(),selectedSkuCount,goodsDetail.getShopId(),
                                            selectedSku.getId(),
                                            skuName.toString(),
                                            ""),
                                    new ResponseSubscriber<BaseResponse<String>>(mContext) {
                                        @Override
                                        public void onSuccess(BaseResponse<String> response) {
                                            ToastUtils.showToast(mContext, getString(R.string.add_car_success));
                                            EventBus.getDefault().post(new CartChangeEvent());

                                            // The refresh also reposts a CountBean, so every
                                            // CountBean subscriber sees the new count.
                                            loadCartCount();
                                        }
                                    });
                        }
                    }
                });
            }

        }else {
            pendingLoginAction = 12;
        }
    }
    /**
     * Skipped for guests. The badge count is the size of the list in the cart reply, not a sum of
     * quantities; it is shown and also posted as a CountBean, which this activity's own subscriber
     * receives as well.
     */
    private void loadCartCount() {
        if (PassPayApp.getInstance().isLogin) {
            ShopApi.getShopCarList(mContext, new ResponseSubscriber<BaseResponse<BasePageResponse<ShopCarDetailResponse>>>(mContext) {
                @Override
                public void onSuccess(BaseResponse<BasePageResponse<ShopCarDetailResponse>> response) {
                    int size = response.getData().getList().size();
                    showCartCount(size);
                    EventBus.getDefault().post(new CountBean(size));
                }
            });
        }
    }

    /**
     * Zero hides the badge; any other value, negative included, is shown as text.
     */
    private void showCartCount(int size){
        if(size != 0){
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(String.valueOf(size));
        }else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens LoginActivity when not logged in, then returns the login flag; on false, callers
     * record a pending action and the flow resumes from onLoginEvent.
     */
    private boolean checkLoginOrRedirect() {
        if(!PassPayApp.getInstance().isLogin){
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        return PassPayApp.getInstance().isLogin;
    }

    /**
     * actionType 0 comes from the select row, 1 from add to cart and 2 from buy now; the dialog is
     * reused, and only its action type changes between openings.
     */
    private void showSkuDialog(int actionType) {
        if(goodsDetail != null){
            if(skuDialog == null){
                createSkuDialog(actionType);
            }
            skuDialog.setActionType(actionType);
            skuDialog.show();
            skuDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Wires the dialog's callbacks to the selection fields: confirm leads to addToCart, buy now to
     * buyNow, and changes update the summary, price and points.
     */
    private void createSkuDialog(final int actionType){
        skuDialog = new SkuDialog(actionType,goodsDetail,this);
        skuDialog.setListener(new SkuDialog.SkuActionListener() {

            @Override
            public void onConfirm(SkuInfo skuInfo, int count) {
                // The pick is stored before addToCart reads it, and it stays for later retries
                // from onLoginEvent.
                selectedSku = skuInfo;
                selectedSkuCount = count;
                addToCart();
            }

            @Override
            public void onBuyNow(SkuInfo skuInfo, int count) {
                selectedSku = skuInfo;
                selectedSkuCount = count;
                buyNow();
            }

            @Override
            public void onSkuChanged(SkuInfo skuInfo, int count) {
                selectedSku = skuInfo;
                selectedSkuCount = count;
                // The summary joins non-empty value names with commas; for example, Red and M give
                // "Red,M", while an empty value name still keeps its comma, so "" and M give ",M".
                StringBuffer skuChoice = new StringBuffer();
                for (int i = 0; i < selectedSku.getGoodsSkuValList().size(); i++) {
                    GoodsSkuValue goodsSkuValue = selectedSku.getGoodsSkuValList().get(i);
                    if(!TextUtils.isEmpty(goodsSkuValue.getStandardValName())){
                        skuChoice.append(goodsSkuValue.getStandardValName());
                    }
                    if (i != selectedSku.getGoodsSkuValList().size() - 1) {
                        skuChoice.append(",");
                    }
                }
                skuChoiceText.setText(skuChoice.toString());
                // -1 means no cached entry for this SKU id.
                final int cacheValue = skuPointCache.get(skuInfo.getId(), -1);
                if (cacheValue == -1) {
                    ShopApi.getPointsByGoodsSku(mContext, skuInfo.getId(), new ResponseSubscriber<BaseResponse<Integer>>(mContext, skuInfo.getId()) {
                        @Override
                        public void onSuccess(BaseResponse<Integer> response) {
                            // The key comes from getCode() on the subscriber built with this SKU's
                            // id, not from selectedSku, which may point to another SKU by the time
                            // the reply arrives.
                            skuPointCache.put(getCode(), response.getData());
                            updatePointsDisplay(response.getData());
                        }
                    });
                } else {
                    updatePointsDisplay(cacheValue);
                }

                LogHelper.logInfo("skuList.getShowPrice()==" + skuInfo.getShowPrice());
                // The displayed price switches to this SKU's show price.
                priceView.setMoney(skuInfo.getShowPrice());
                LogHelper.logInfo("skuList.getWhetherPoints()==" + skuInfo.getWhetherPoints());
                LogHelper.logInfo("skuList.getPoints()==" + skuInfo.getPoints());
                // Exchange-points text appears only when the SKU has the points flag 1 and a
                // positive point value.
                if (skuInfo.getWhetherPoints() == 1) {
                    if(skuInfo.getPoints() <= 0){
                        switchPointText.setText("");
                    }else {
                        switchPointText.setText(String.format(getString(R.string.switch_point), skuInfo.getPoints()));
                    }
                } else {
                    switchPointText.setText("");
                }
            }

            @Override
            public void onAttributeDeselected(NoSkuAttribute noSkuAttribute) {
                // Reverts the price, points row, choice text and points label to goods-level
                // values.
                priceView.setMoney(goodsDetail.getShowPrice());
                updatePointsDisplay(goodsDetail.getCanGetPoint());
                skuChoiceText.setText(R.string.tv_selector);
                updatePointsLabel();
            }
        });
    }

    /**
     * For goods with the points flag 1, multi-standard goods get a generic label and
     * single-standard goods show their point value if it is positive; every other case clears the
     * text.
     */
    private void updatePointsLabel(){
        if(goodsDetail.getWhetherPoints() == 1){
            if(goodsDetail.getMultStandard() == 1){
                switchPointText.setText(R.string.support_point_switch);
            }else {
                if(goodsDetail.getPoints() <= 0){
                    switchPointText.setText("");
                }else {
                    switchPointText.setText(String.format(getString(R.string.switch_point), goodsDetail.getPoints()));
                }
            }
        }else {
            switchPointText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll view is reset each time the screen comes back to the front.
        scrollView.reset();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Gives the indicator the absolute scroll offset, (page width + page margin) * position +
     * positionOffsetPixels; for example, width 1080, margin 0, position 1 and offset 540 give
     * 1620.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titleIndicator.onScrolled(
                (viewPager.getWidth() + viewPager.getPageMargin())
                        * position + positionOffsetPixels);
    }

    /**
     * Moves the indicator to the new tab and records it in currentPage.
     */
    @Override
    public void onPageSelected(int position) {
        titleIndicator.onSwitched(position);
        currentPage = position;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate, so
        // EventBus no longer delivers events to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

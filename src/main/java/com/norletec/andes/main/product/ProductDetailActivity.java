/*
 * Shows one product's detail screen: a three-tab pager (goods, evaluations, after-sales) under a
 * title bar whose buttons, tab strip and background fade with the scroll position of the goods
 * page, plus a bottom bar for favourites, cart, add-to-cart and buy-now. Once storage permission
 * is granted it loads the goods detail, which sets the stock and sale state, the SKU dialog and
 * the favourite flag, and it fetches the cart count. Add-to-cart and buy-now go through the SKU
 * dialog, whose callbacks record the chosen SKU and count, check stock on the server, then add to
 * the cart or open order confirmation. Actions that need login store a code in jumpType and are
 * replayed when a LoginEvent arrives over EventBus.
 */
package com.norletec.andes.main.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gxz.PagerSlidingTabStrip;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.AddToCarEvent;
import com.norletec.andes.bean.CollectionChangeEvent;
import com.norletec.andes.bean.CountBean;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.moveview.CollapsableScrollView;
import com.norletec.andes.widget.noskudialog.SkuDialog;
import com.norletec.andes.widget.product_detail.NoScrollViewPager;
import com.norletec.andes.widget.product_detail.SlideDetailsLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToCollectionParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToShopParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CollectionPrams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 已收藏按钮
     */
    private LinearLayout ll_collection;
    /**
     * Its text switches between the collected and uncollected labels in refreshCollectionState,
     * following goodsDetail's whetherCollection flag.
     */
    private TextView tv_collection;

    /**
     * 购物车按钮
     */
    private RelativeLayout rl_car;

    /**
     * 购物车数量
     */
    private TextView tv_red_car_count;
    /**
     * 加入购物车
     */
    private TextView tv_add_car;
    /**
     * 立即购买
     */
    private TextView tv_buy_now;

    /**
     * 售完/下架提示
     */
    private TextView tv_no_stock;

    /**
     * Public so that other classes can read the current page; onScrollChanged applies the fading
     * title only while page 0 is showing.
     */
    public NoScrollViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    /**
     * Holds the goods, evaluation and after-sales fragments in tab order. Index 0 must stay the
     * goods page, because the scroll and page-change logic treat page 0 as the fading page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    //视频播放相关
    private FrameLayout flPlayer;
    //顶部
    public TextView tvTitle;
    /**
     * All three buttons share one alpha and one selected state. Selected (true) is the style used
     * over the transparent title bar (mode 1); unselected is the style used over the opaque bar
     * (mode 2).
     */
    private ImageView imgBack, imgHome, imgShare;
    private View topDivider;

    /**
     * Last scroll offset reported to onScrollChanged. It is kept so that returning to page 0 can
     * rebuild the fade from where the goods page was left.
     */
    private int scrollY;//滚动距离


    //顶部导航栏布局，设置透明度
    private LinearLayout llTitleRoot;
    //顶部当前导航栏展示是透明的，商品
    private int titleMode;
    /**
     * Null until the detail request succeeds. Sharing, the SKU dialog and the bottom actions all
     * check it first and do nothing, or show the offline toast, while it is null.
     */
    public GoodsDetailResponse goodsDetail;
    /**
     * Built once, after the detail loads, and then reused. Each showSkuDialog call only changes
     * its action type.
     */
    private SkuDialog skuDialog;
    /**
     * Same instance as fragments.get(0). It receives the goods detail, SKU text and point hints
     * from this activity.
     */
    private GoodsInfoFragment detailFragment;
    /**
     * Set by every SKU dialog callback. It is read later by share(), buyNow() and addToCart(), so
     * those always act on the most recent dialog choice.
     */
    private SkuInfo selectedSku;//选中的规格选项
    private int selectedCount;//选中的数量

    /**
     * 是否正在请求商品详情
     */
    private boolean isGoodsRequest;
    /**
     * 需要验证登录后自动执行的操作，0：无  10：收藏   11：购物车，12：加入购物车，13：立即购买
     */
    private int jumpType;

    /**
     * 商品的id
     */
    private int goodsId;

    /**
     * Read from the launching intent's "chk" extra and passed unchanged to GoodsInfoFragment.
     */
    private String chk;

    /**
     * 缓存每个sku的可获得积分，如果有已有的值就不用发网络请求了
     */
    private SparseIntArray skuPointCache;

    /**
     * Reads the goods id (0 when the extra is absent) and chk, then registers for EventBus before
     * any request can post a CountBean or LoginEvent. The page loads only after the permission
     * request grants access.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new);
        goodsId = getIntent().getIntExtra("intent_id", 0);
        chk = getIntent().getStringExtra("chk");
        skuPointCache = new SparseIntArray();
        EventBus.getDefault().register(this);
        initViews();
        requestPermission();
    }

    private void initViews() {
        // Starts in mode 1, the transparent style. This matches the buttons being set to selected
        // below, so updateButtonState only flips them when the mode really changes.
        titleMode = 1;

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTitleRoot = (LinearLayout) findViewById(R.id.ll_title_root);

        flPlayer = (FrameLayout) findViewById(R.id.fl_player);


        imgBack = (ImageView) findViewById(R.id.img_back);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgShare = (ImageView) findViewById(R.id.img_share);
        topDivider = findViewById(R.id.v_title_divide);

        imgBack.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        imgBack.setSelected(true);
        imgHome.setSelected(true);
        imgShare.setSelected(true);

        // The goods fragment gets the player container so video can be shown inside this
        // activity's layout.
        fragments.add(detailFragment = GoodsInfoFragment.newInstance(chk, goodsId, flPlayer));
        fragments.add(EvaluateFragment.newInstance(goodsId));
        fragments.add(AfterServiceFragment.newInstance());
        viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "评价", "售后"}));
        // A limit of 3 keeps every tab alive while the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Replaying with oldY 0 makes onScrollChanged use the fade rules for the stored
                // scrollY instead of forcing the opaque title.
                if (position == 0) {//变成第一个需要重新计算滚动
                    onScrollChanged(scrollY, 0);
                } else {//变成其他标题的时候就是已经滚动出去了
                    applyScrolledTitle();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initBottomViews();//初始化底部控件
    }

    /**
     * 请求权限，成功后加载商品详情和购物车数量
     */
    private void requestPermission() {
        // The detail and the cart count load only from onSucceed, so nothing is fetched while the
        // permission is denied.
        PermissionUtils.requestStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int request, @NonNull List<String> grantPermissions) {
                // Request code 200 is the same code given to the settings dialog in onFailed. The
                // isGoodsRequest flag keeps a second grant from starting another load while one is
                // still in flight; loadGoodsDetail clears it in onFinish.
                if (request == 200 && !isGoodsRequest) {
                    isGoodsRequest = true;
                    loadGoodsDetail();
                    refreshCartCount();
                }
            }

            @Override
            public void onFailed(int request, @NonNull List<String> deniedPermissions) {
                // When the user has permanently denied the permission, this opens the system
                // settings prompt. Otherwise a failure does nothing and the page stays empty.
                if (AndPermission.hasAlwaysDeniedPermission(ProductDetailActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(ProductDetailActivity.this, 200).show();
                }
            }
        });
    }

    /**
     * 刷新购物车数量
     */
    private void refreshCartCount() {
        // No request is made when logged out, so the badge keeps its last state, which is hidden
        // after initBottomViews.
        if (PassPayApp.getInstance().loggedIn) {
            ShopApi.getShopCarList(context, new ResponseSubscriber<BaseResponse<BasePageResponse<ShopCarDetailResponse>>>(context) {
                @Override
                public void onSuccess(BaseResponse<BasePageResponse<ShopCarDetailResponse>> response) {
                    List<ShopCarDetailResponse> shopCarDetailResponses = response.getData().getList();
                    // The badge counts cart rows, not the sum of item quantities.
                    int count = shopCarDetailResponses.size();
                    updateCartBadge(count);
                    // The broadcast also reaches this activity's own onShopCountChange, so the
                    // badge ends up set twice to the same value.
                    EventBus.getDefault().post(new CountBean(count));
                }
            });
        }
    }

    /**
     * A count of zero hides the badge instead of showing "0".
     */
    private void updateCartBadge(int count) {
        if (count != 0) {
            tv_red_car_count.setVisibility(View.VISIBLE);
            tv_red_car_count.setText(String.valueOf(count));
        } else {
            tv_red_car_count.setVisibility(View.GONE);
        }
    }

    private void initBottomViews() {

        tv_no_stock = (TextView) findViewById(R.id.tv_no_stock);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        rl_car = (RelativeLayout) findViewById(R.id.rl_car);
        tv_red_car_count = (TextView) findViewById(R.id.tv_red_car_count);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);

        //设置点击事件
        ll_collection.setOnClickListener(this);
        rl_car.setOnClickListener(this);
        // Hidden until a cart count arrives.
        tv_red_car_count.setVisibility(View.GONE);
        tv_add_car.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
    }

    /**
     * 滚动监听回调，根据滚动距离实时设置顶部按钮和导航栏的透明度
     */
    public void onScrollChanged(int y, int oldY) {
        scrollY = y;
        // This can be called before initViews has run, so it returns early while the pager is
        // null; scrollY is still recorded for later.
        if (viewPager == null) return;
        if (viewPager.getCurrentItem() == 0) {
            if (oldY == 0) {
                int height = ScreenUtil.getScreenHeight(this) / 2 - 200;//滚动透明度变化的高度
                // Below h the buttons fade out as the bar fades in, still in the transparent style
                // (mode 1). Between h and 2h the buttons fade back in with the opaque-style icons
                // (mode 2).
                if (y < height) {
                    if (y == 0) {//距离0位置
                        setTopButtonsAlpha(1);
                        // The radio computed just below is also 0 when y is 0, so the tab strip
                        // ends fully transparent here either way.
                        tabStrip.setAlpha(0);//tabStrip隐藏
                    } else {
                        setTopButtonsAlpha(1 - 1.0f * y / height);
                    }
                    float radio = 1.0f * y / (height * 2);
                    tabStrip.setAlpha(radio);
                    int alpha = (int) (radio * 255);
                    // Only a negative y, such as an overscroll value, could make this negative.
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    //顶部导航栏颜色
                    llTitleRoot.getBackground().mutate().setAlpha(alpha);
                    topDivider.getBackground().mutate().setAlpha(alpha);
                    updateButtonState(1);
                    titleMode = 1;
                } else {
                    if (y >= height && y <= height * 2) {
                        updateButtonState(2);
                        setTopButtonsAlpha(1.0f * (y - height) / height);
                        float radio = 1.0f * y / (height * 2);
                        tabStrip.setAlpha(radio);
                        int alpha = (int) (radio * 255);
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        //顶部导航栏颜色
                        llTitleRoot.getBackground().mutate().setAlpha(alpha);
                        topDivider.getBackground().mutate().setAlpha(alpha);
                        titleMode = 2;
                    } else {

                        applyScrolledTitle();
                    }
                }
            } else {
                applyScrolledTitle();
            }
        } else {
            applyScrolledTitle();
        }
    }

    /**
     * 上拉图文详情的监听回调
     */
    public void onSlideStatusChanged(SlideDetailsLayout.SlideState slideState) {
        if (slideState == SlideDetailsLayout.SlideState.OPEN) {
            applyScrolledTitle();
        }
    }

    /**
     * 切换到滚动后的标题栏样式
     */
    private void applyScrolledTitle() {
        setTopButtonsAlpha(1);
        tabStrip.setAlpha(1);
        updateButtonState(2);
        titleMode = 2;
        llTitleRoot.getBackground().mutate().setAlpha(255);
        topDivider.getBackground().mutate().setAlpha(255);
    }

    /**
     * 设置顶部按钮的透明度
     */
    private void setTopButtonsAlpha(float radio) {
        imgBack.setAlpha(radio);
        imgHome.setAlpha(radio);
        imgShare.setAlpha(radio);
    }

    /**
     * 手动更新选中状态
     */
    private void updateButtonState(int mode) {
        if (titleMode != mode) {//改变颜色
            if (mode == 2) {
                imgBack.setSelected(false);
                imgHome.setSelected(false);
                imgShare.setSelected(false);
            } else {
                imgBack.setSelected(true);
                imgHome.setSelected(true);
                imgShare.setSelected(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://退出当前界面
                finish();
                break;
            // The flag on the intent asks MainActivity to show home, and this screen finishes so
            // that back does not return to it.
            case R.id.img_home://回到首页
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intent_go_home", true);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_collection://收藏功能
                toggleCollection();
                break;
            case R.id.rl_car://进入购物车界面，要确认用户登录
                goToCart();
                break;
            case R.id.img_share:
                share();
                break;
            case R.id.rl_select:
                // Action 0 opens the dialog only for on-sale goods with total stock above zero.
                // Unlike add and buy, it shows no toast otherwise.
                if (goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0) {
                    showSkuDialog(0);
                }
                break;
            case R.id.tv_add_car://增加到购物车操作，要确认用户登录
                // Only the sale status is checked here. Out-of-stock goods already have this
                // button disabled by refreshGoodsView.
                if (goodsDetail != null && goodsDetail.getSaleStatus() == 1) {
                    showSkuDialog(1);
                } else {
                    ToastUtils.showToast(context, getString(R.string.goods_offline_hint));
                }
                break;
            case R.id.tv_buy_now://点击立即购买，要确认用户登录
                if (goodsDetail != null && goodsDetail.getSaleStatus() == 1) {
                    showSkuDialog(2);
                } else {
                    ToastUtils.showToast(context, getString(R.string.goods_offline_hint));
                }
                break;
        }
    }

    /**
     * 分享功能
     */
    private void share() {
        // Nothing is shared until the detail has loaded.
        if (goodsDetail == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(goodsDetail.getGoodsName());
        String url = "http://www.shop.example/mshop/goodDetail?goodsId=" + goodsId;
        oks.setTitleUrl(url);
        // Uses the attribute text of the last chosen SKU. With no SKU chosen, or an empty name, it
        // falls back to the normal-size label.
        String standardName = selectedSku != null ? selectedSku.getAttrName() : "";
        if (TextUtils.isEmpty(standardName)) {
            standardName = getString(R.string.normal_size);
        }
        oks.setText(standardName);

        // The first image of the list becomes the share image after conversion to an absolute URL.
        // With no images, no image is set.
        if (goodsDetail.getImageList() != null && goodsDetail.getImageList().size() > 0) {
            oks.setImageUrl(StringUtils.toAbsoluteUrl(goodsDetail.getImageList().get(0).getImageUrl()));
        }

        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.show(this);
    }

    /**
     * 进入购物车
     */
    private void goToCart() {
        // When logged out, checkLogin has already opened the login screen. Code 11 makes
        // onLoginEvent retry this after login.
        if (checkLogin()) {
            Intent intent = new Intent(this, EmptyFragmentActivity.class);
            intent.putExtra("intent_position", 0);
            startActivity(intent);
        } else {
            jumpType = 11;
        }
    }

    /**
     * 加载商品详细
     */
    private void loadGoodsDetail() {
        // The goods is fetched by the intent id. On success the view is refreshed and the SKU
        // dialog is rebuilt with action 0, and when logged in the favourite state is then fetched,
        // since it depends on the shopId from this response.
        ShopApi.getGoodsDetail(context, new IdParams(goodsId), new ResponseSubscriber<BaseResponse<GoodsDetailResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<GoodsDetailResponse> response) {
                goodsDetail = response.getData();
                if (goodsDetail != null) {
                    // This runs before createSkuDialog, so on the first load skuDialog is still null
                    // and the point hint is set on the dialog only if one already existed.
                    refreshGoodsView();
                    //创建对话框
                    createSkuDialog(0);
                }
                if (goodsDetail != null && PassPayApp.getInstance().loggedIn) {//查询是否有收藏
                    ShopApi.getCollectionDetail(context, new CollectionPrams(goodsId, goodsDetail.getShopId()), new ResponseSubscriber<BaseResponse<CollectionResponse>>(context) {
                        @Override
                        public void onSuccess(BaseResponse<CollectionResponse> response) {
                            goodsDetail.setWhetherCollection(response.getData().getIsCollect());
                            refreshCollectionState();
                        }
                    });
                }

            }

            // Runs after either success or failure, so a failed load can be retried by another
            // permission grant.
            @Override
            public void onFinish() {
                super.onFinish();
                isGoodsRequest = false;
            }
        });
    }

    /**
     * 1 means collected; any other value is shown as not collected, both in the label and in the
     * selected state.
     */
    private void refreshCollectionState() {
        if (goodsDetail.getWhetherCollection() == 1) {
            tv_collection.setText(R.string.had_collection);
        } else {
            tv_collection.setText(R.string.collect);
        }
        ll_collection.setSelected(goodsDetail.getWhetherCollection() == 1);
    }

    /**
     * actionType：进入操作界面的目的
     */
    public void showSkuDialog(int actionType) {
        if (goodsDetail != null) {
            if (skuDialog == null) {
                createSkuDialog(actionType);
            }
            //设置固定状态
            skuDialog.setActionType(actionType);
            skuDialog.show();
            skuDialog.setCanceledOnTouchOutside(true);
        }

    }

    /**
     * actionType：进入操作界面的目的
     */
    private void createSkuDialog(int actionType) {
        // Keeps a reference to the current goodsDetail. Each successful detail load replaces the
        // dialog so it never shows stale data.
        skuDialog = new SkuDialog(actionType, goodsDetail, this);
        skuDialog.setListener(new SkuDialog.SkuActionListener() {
            @Override
            public void onConfirm(SkuInfo sku, int count) {
                selectedSku = sku;
                selectedCount = count;
                addToCart();
            }

            @Override
            public void onBuyNow(SkuInfo sku, int count) {
                selectedSku = sku;
                selectedCount = count;
                buyNow();
            }

            @Override
            public void onSkuChanged(SkuInfo sku, int count) {
                selectedSku = sku;
                selectedCount = count;

                // Joins the non-empty value names with commas. For example values "Red" and "L"
                // give "Red,L", which becomes the SKU's attribute name and the text sent to the
                // goods fragment.
                StringBuffer buff = new StringBuffer();
                for (int i = 0; i < selectedSku.getGoodsSkuValList().size(); i++) {
                    GoodsSkuValue baseSKuEntityValue = selectedSku.getGoodsSkuValList().get(i);
                    if (!TextUtils.isEmpty(baseSKuEntityValue.getStandardValName())) {
                        buff.append(baseSKuEntityValue.getStandardValName());
                    }
                    if (i != selectedSku.getGoodsSkuValList().size() - 1) {
                        buff.append(",");
                    }
                }
                sku.setAttrName(buff.toString());
                if (detailFragment != null) {
                    detailFragment.updateSku(sku, buff.toString());
                }

                //获取可得积分，没有就发网络请求，有了就用旧的
                int canGetPoint = skuPointCache.get(sku.getId(), -1);
                if (canGetPoint == -1) {
                    // The subscriber is built with the SKU id, and its getCode() is used as the
                    // cache key, so the stored result belongs to the SKU that was requested.
                    ShopApi.getPointsByGoodsSku(context, sku.getId(), new ResponseSubscriber<BaseResponse<Integer>>(context, sku.getId()) {
                        @Override
                        public void onSuccess(BaseResponse<Integer> response) {
                            skuPointCache.put(getCode(), response.getData());
                            updateCanGetPoint(response.getData());
                        }
                    });
                } else {
                    updateCanGetPoint(canGetPoint);
                }

            }

            @Override
            public void onAttributeDeselected(NoSkuAttribute noSkuAttribute) {
                if (detailFragment != null) {
                    detailFragment.resetSelection();
                }
            }

        });
    }

    /**
     * Pushes one point value to the chosen SKU, the dialog and the goods fragment. Each target is
     * skipped if it does not exist yet.
     */
    private void updateCanGetPoint(int canGetPoint) {
        if (selectedSku != null) {
            selectedSku.setCanGetPoint(canGetPoint);
        }
        if (skuDialog != null) {
            skuDialog.setPointHint(canGetPoint);
        }
        if (detailFragment != null) {
            detailFragment.updatePointsHints(canGetPoint);
        }

    }

    /**
     * 确认立即购买的商品是否还有库存，走确认界面
     */
    private void buyNow() {
        // Checks stock for the chosen SKU and count first; a result of 1 allows purchase, and any
        // other result does nothing. Logged out, code 13 retries this after login.
        if (checkLogin()) {
            if (selectedSku != null) {
                ArrayList<JudgeGoodsStockParams> skuParams = new ArrayList<>();
                skuParams.add(new JudgeGoodsStockParams(selectedSku.getId(), selectedCount));
                ShopApi.checkGoodsStock(context, skuParams, new ResponseSubscriber<BaseResponse<Integer>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if (response.getData() == 1) {//可以购买
                            Intent intent = new Intent(ProductDetailActivity.this, OrderConformActivity.class);
                            LogHelper.logWarning("detailResponse.getShopId()==" + goodsDetail.getShopId());
                            //补充商品信息
                            selectedSku.setMainImage(goodsDetail.getMainImage());
                            selectedSku.setGoodsName(goodsDetail.getGoodsName());
                            selectedSku.setStorageName(goodsDetail.getStorageName());

                            intent.putExtra("intent_product_detail_params", selectedSku);
                            intent.putExtra("key_shop_name", goodsDetail.getShopName());
                            intent.putExtra("key_shop_logo", goodsDetail.getShopLogo());
                            intent.putExtra("key_goods_num", selectedCount);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            jumpType = 13;
        }
    }

    /**
     * 增加到购物车
     */
    private void addToCart() {
        // Same stock check as buyNow; only a result of 1 goes on to add the item. Logged out, code
        // 12 replays this after login.
        if (checkLogin()) {
            if (selectedSku != null) {
                ArrayList<JudgeGoodsStockParams> skuParams = new ArrayList<>();
                skuParams.add(new JudgeGoodsStockParams(selectedSku.getId(), selectedCount));
                ShopApi.checkGoodsStock(context, skuParams, new ResponseSubscriber<BaseResponse<Integer>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if (response.getData() == 1) {//可以购买
                            // Builds "name:value" pairs joined by spaces, for example "Color:Red
                            // Size:L", and sends them as the cart item's attribute text.
                            StringBuilder buff = new StringBuilder();
                            for (int i = 0; i < selectedSku.getGoodsSkuValList().size(); i++) {
                                GoodsSkuValue baseSKuEntityValue = selectedSku.getGoodsSkuValList().get(i);
                                buff.append(baseSKuEntityValue.getStandarName());
                                buff.append(":");
                                buff.append(baseSKuEntityValue.getStandardValName());
                                if (selectedSku.getGoodsSkuValList().size() - 1 != i) {
                                    buff.append(" ");
                                }
                            }

                            ShopApi.addToShopCart(context, new AddToShopParams(goodsDetail.getId(), selectedCount, goodsDetail.getShopId(), selectedSku.getId(), buff.toString(), ""), new ResponseSubscriber<BaseResponse<String>>(context) {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    ToastUtils.showToast(context, getString(R.string.add_car_success));
                                    // Tells other screens the cart changed, then refetches the
                                    // count so this badge shows the new row total.
                                    EventBus.getDefault().post(new AddToCarEvent());
                                    refreshCartCount();
                                }
                            });
                        }
                    }
                });
            }
        } else {
            jumpType = 12;
        }
    }

    /**
     * 刷新显示对应内容
     */
    private void refreshGoodsView() {
        LogHelper.logWarning("updataView");
        if (skuDialog != null) {
            skuDialog.setPointHint(goodsDetail.getCanGetPoint());
        }
        if (goodsDetail.getTotalStock() <= 0 || goodsDetail.getSaleStatus() != 1) {//没有库存或已下架
            tv_no_stock.setVisibility(View.VISIBLE);
            if (goodsDetail.getTotalStock() <= 0) {
                tv_no_stock.setText(R.string.no_stock);
            } else {
                tv_no_stock.setText(R.string.sale_off_hint);
            }
            CollapsableScrollView.THRESHOLD = 72;
            tv_add_car.setEnabled(false);
            tv_buy_now.setEnabled(false);
        } else {
            tv_no_stock.setVisibility(View.GONE);
            CollapsableScrollView.THRESHOLD = 50;
            tv_add_car.setEnabled(true);
            tv_buy_now.setEnabled(true);
        }
        if (detailFragment != null) {
            detailFragment.showGoodsDetail(goodsDetail);
        }
    }

    /**
     * 切换收藏状态
     */
    private void toggleCollection() {
        if (checkLogin()) {
            if (goodsDetail != null) {
                if (goodsDetail.getWhetherCollection() == 1) {//取消收藏
                    ShopApi.removeFromCollection(context, new AddToCollectionParams(goodsDetail.getId(), goodsDetail.getShopId()), new ResponseSubscriber<BaseResponse<String>>(context, false) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            goodsDetail.setWhetherCollection(0);
                            refreshCollectionState();
                            EventBus.getDefault().post(new CollectionChangeEvent());
                        }
                    });
                } else {
                    //如果商品已经下架，不能收藏
                    if (goodsDetail.getSaleStatus() == 1) {
                        ShopApi.addToCollection(context, new AddToCollectionParams(goodsDetail.getId(), goodsDetail.getShopId()), new ResponseSubscriber<BaseResponse<String>>(context, false) {
                            @Override
                            public void onSuccess(BaseResponse<String> response) {
                                goodsDetail.setWhetherCollection(1);
                                refreshCollectionState();
                                EventBus.getDefault().post(new CollectionChangeEvent());
                            }
                        });
                    } else {
                        ToastUtils.showToast(context, R.string.sale_off_no_collection);
                    }

                }
            }
        } else {
            // Code 10 makes onLoginEvent call this again, which toggles based on the flag known at
            // that time.
            jumpType = 10;
        }
    }

    /**
     * 检查是否登录，没有登录的话就跳转到登录界面进行登录
     *
     * @return true：用户已经登录了
     */
    private boolean checkLogin() {
        if (!PassPayApp.getInstance().loggedIn) {//如果没有登录，就跳转到登录界面
            startActivity(new Intent(context, LoginActivity.class));
        }
        return PassPayApp.getInstance().loggedIn;
    }

    /**
     * 更新购物车数量
     */
    @Subscribe
    public void onShopCountChange(CountBean event) {
        // Also receives counts posted by this activity's own refreshCartCount.
        if (event != null) {
            updateCartBadge(event.getCount());
        }
    }

    //登陆成功
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        LogHelper.logWarning("onLoginEvent");
        // Replays whichever action needed login, using the SKU and count still stored from the
        // dialog. A jumpType of 0 does nothing.
        switch (jumpType) {
            case 10:
                toggleCollection();
                break;
            case 11:
                goToCart();
                break;
            case 12:
                addToCart();
                break;
            case 13:
                buyNow();
                break;
        }
        jumpType = 0;
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, balancing the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

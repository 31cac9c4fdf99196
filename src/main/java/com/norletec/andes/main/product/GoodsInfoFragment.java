/*
 * Shows the first page of a product detail screen: a banner as tall as the screen is wide, the
 * name, brand and price, an NFC check result, comment statistics with a horizontal comment list,
 * and a slide-out lower area whose two tabs swap a child intro fragment and spec fragment.
 * initViews restores code and goodsId, binds views and listeners, builds the lists, then fires
 * three network requests whose callbacks fill the views. The host ProductDetailActivity, captured
 * in onAttach, pushes data in through showGoodsDetail, updateSku, updatePointsHints and
 * resetSelection, and receives scroll and slide events back. The hint strip keeps its titles
 * joined in its tag, which decides whether the hint row shows and what the explain dialog
 * receives.
 */
package com.norletec.andes.main.product;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.adapter.EvaluateAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.YListenerScrollView;
import com.norletec.andes.widget.banner.GoodsDetailImageLoader;
import com.norletec.andes.widget.dialog.DetailExplainDialog;
import com.norletec.andes.widget.moveview.CollapsableScrollView;
import com.norletec.andes.widget.product_detail.SlideDetailsLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.NFCCheckParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCommentStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.NFCCheckResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class GoodsInfoFragment extends BaseFragment implements View.OnClickListener,
        SlideDetailsLayout.OnSlideDetailsListener {
    /**
     * 0 after the up button scrolls back and closes the slide layout, 1 after the pull-up area
     * opens it; sent to the activity with every scroll position.
     */
    private int scrollState;

    private FloatingActionButton slideUpButton;
    private SlideDetailsLayout slideLayout;
    private YListenerScrollView goodsScrollView;
    public FrameLayout contentFrame;
    private TextView detailTab;
    private TextView sizeTab;
    public LinearLayout pullUpLayout;
    private FlowLayout hintLayout;
    private TextView nfcCodeText;
    private TextView nfcCountText;
    private ImageView nfcImage;
    /**
     * 0 for the detail tab and intro fragment, 1 for the size tab and spec fragment;
     * updateTabSelection selects the tabViews entry at this index, so tabViews must hold the tabs
     * in that order.
     */
    private int tabIndex;

    public ProductSpecFragment specFragment;
    public ProductIntroFragment introFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews;

    /**
     * Child fragment now shown in fl_content; switchFragment compares its target against this
     * field, so each tab click updates it after switching.
     */
    private Fragment currentFragment;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private List<String> bannerImages;

    private String code;
    private int goodsId;
    /**
     * Set only on the object by newInstance and not stored in the arguments, so a fragment
     * recreated by the system has it null; ProductIntroFragment then finds the player container
     * itself.
     */
    private FrameLayout containerLayout;
    private Banner banner;

    private TextView goodsNameText;
    private MoneyTextView priceText;
    private TextView brandName;
    private ImageView brandLogo;
    private RelativeLayout selectLayout;
    private TextView choiceValueText;
    private LinearLayout nfcLayout;

    //评论
    private RecyclerView commentList;
    private LinearLayout moreCommentLayout;
    private TextView commentCountText;
    private TextView goodCommentText;
    /**
     * The same list instance is handed to commentAdapter, so loadCommentList appends to it in
     * place and then notifies the adapter.
     */
    private List<CommendListResponse> comments;
    private EvaluateAdapter commentAdapter;
    private RelativeLayout hintContent;
    private View hintDivider;

    /**
     * Last SKU accepted by updateSku; updatePointsHints reads its balance and points flags.
     */
    private SkuInfo selectedSku;
    /**
     * Stored by showGoodsDetail even while the fragment is not added; resetSelection needs it for
     * the base price and the select click needs it for sale status and stock.
     */
    private GoodsDetailResponse goodsDetail;

    private TextView noDataText;

    /**
     * code and goodsId go both into the arguments and straight into fields, so they are usable
     * before initViews and survive recreation through the bundle.
     */
    public static GoodsInfoFragment newInstance(String code, int goodsId, FrameLayout containerLayout) {
        GoodsInfoFragment fragment = new GoodsInfoFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putInt("goodsId", goodsId);
        fragment.setArguments(args);
        fragment.code = code;
        fragment.goodsId = goodsId;
        fragment.containerLayout = containerLayout;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_info;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            code = args.getString("code");
            goodsId = args.getInt("goodsId");
        }
        bindViews(rootView);
        bindListeners();
        initLists();
        loadNfcCheck();
        loadCommentStatistics();
        loadCommentList();
    }

    /**
     * Skipped when code is empty, leaving nfcLayout at whatever visibility the layout gives it.
     */
    private void loadNfcCheck() {

        LogHelper.logWarning("chk==" + code);
        if (!TextUtils.isEmpty(code)) {
            ShopApi.checkNfc(activity, new NFCCheckParams(code, goodsId), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    // The payload arrives as a JSON string and is parsed here with Gson into
                    // NFCCheckResponse.
                    String str = response.getData();
                    Gson gson = new Gson();
                    NFCCheckResponse r = gson.fromJson(str, new TypeToken<NFCCheckResponse>() {
                    }.getType());
                    // The NFC row is shown only for a non-empty uid with a true verify result; the
                    // uid is masked with maskFirstThree before display.
                    if (r != null && !TextUtils.isEmpty(r.getUid()) && r.isVerifyResult()) {
                        nfcLayout.setVisibility(View.VISIBLE);
                        nfcCodeText.setText(String.format(getString(R.string.nfc_code), StringUtils.maskFirstThree(r.getUid())));
                        nfcCountText.setText(String.format(getString(R.string.nfc_verify_count), r.getQueryCount()));
                    } else {
                        nfcLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The banner height is set to the screen width, so a 1080 px wide screen gets a 1080 px tall
     * square banner.
     */
    private void initBanner(View v) {
        bannerImages = new ArrayList<>();
        banner = (Banner) v.findViewById(R.id.banner_detail);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.height = ScreenUtil.getScreenWidth(activity);
        banner.setLayoutParams(lp);
        // Writes a static field of CollapsableScrollView, shared by all its instances: status bar
        // height plus MID_OFFSET.
        CollapsableScrollView.MAX_OFFSET = ScreenUtil.getStatusBarHeight(activity) + CollapsableScrollView.MID_OFFSET;
        banner.setImageLoader(new GoodsDetailImageLoader());
    }

    //刷新轮播广告位
    public void showGoodsDetail(GoodsDetailResponse detailResponse) {
        // Stored before the isAdded check so later SKU resets and select clicks work even if the
        // views are not ready yet.
        goodsDetail = detailResponse;
        if (isAdded()) {
            // Autoplay is stopped before the image list is replaced and restarted afterwards with
            // the new images.
            banner.stopAutoPlay();
            banner.update(detailResponse.getImageList());
            banner.start();
            goodsNameText.setText(detailResponse.getGoodsName());

            introFragment.setData(detailResponse.getRemark(), detailResponse.getGoodsVideoUrl());

            specFragment.setDetailResponse(detailResponse);
            // The brand logo is loaded only when a path is given, converted to an absolute URL
            // first.
            if (!TextUtils.isEmpty(detailResponse.getBrandLogo()))
                Glide.with(activity).load(StringUtils.toAbsoluteUrl(detailResponse.getBrandLogo())).into(brandLogo);

            brandName.setText(detailResponse.getBrand());
            priceText.setMoney(detailResponse.getShowPrice());
        }
    }

    //获取商品的评论数据
    private void loadCommentStatistics() {
        ShopApi.getCommentStatistics(activity, goodsId, new ResponseSubscriber<BaseResponse<GetCommentStaticResponse>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<GetCommentStaticResponse> response) {
                commentCountText.setText(String.format(getString(R.string.user_comment), response.getData().getAllNum()));
                int good = 100;
                if (response.getData().getAllNum() > 0) {
                    good = (int) (response.getData().getGoodNum() * 1.0f / response.getData().getAllNum() * 100);
                }
                goodCommentText.setText(String.format(getString(R.string.good_comment), good));
            }
        });
    }

    //获取评论列表
    private void loadCommentList() {
        ShopApi.getGoodsComments(activity, new GetGoodsCommentListParams(1, 5, goodsId, 1), new ResponseSubscriber<BaseResponse<BasePageResponse<CommendListResponse>>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<CommendListResponse>> response) {
                comments.addAll(response.getData().getList());

                LogHelper.logWarning("response.getData().getList()==" + response.getData().getList());
                if (comments.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                }
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detailActivity = (ProductDetailActivity) context;
    }

    private void bindListeners() {
        slideUpButton.setOnClickListener(this);
        pullUpLayout.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        slideLayout.setOnSlideDetailsListener(this);
    }

    /**
     * Besides finding views, this loads the detail ad image into nfcImage, creates the child
     * fragments and the banner, and hides the up button until the slide layout opens.
     */
    private void bindViews(View rootView) {
        slideUpButton = (FloatingActionButton) rootView.findViewById(R.id.fab_up_slide);
        slideLayout = (SlideDetailsLayout) rootView.findViewById(R.id.sv_switch);
        goodsScrollView = (YListenerScrollView) rootView.findViewById(R.id.sv_goods_info);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_content);
        detailTab = (TextView) rootView.findViewById(R.id.tv_detail);
        sizeTab = (TextView) rootView.findViewById(R.id.tv_size);
        pullUpLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_up);
        nfcCodeText = (TextView) rootView.findViewById(R.id.tv_nfc_code);
        nfcCountText = (TextView) rootView.findViewById(R.id.tv_nfc_count);
        nfcImage = (ImageView) rootView.findViewById(R.id.img_nfc_real);
        hintLayout = (FlowLayout) rootView.findViewById(R.id.fl_hint);
        commentCountText = (TextView) rootView.findViewById(R.id.tv_comment_count);
        goodCommentText = (TextView) rootView.findViewById(R.id.tv_good_comment);
        hintContent = (RelativeLayout) rootView.findViewById(R.id.rl_hint_content);
        hintDivider = rootView.findViewById(R.id.v_hint_divide);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        hintContent.setOnClickListener(this);

        Glide.with(this).load(StringUtils.toAbsoluteUrl(AppPrefs.VersionPrefs.getDetailAd(activity))).into(nfcImage);
        // Every vertical scroll is forwarded to the activity together with the current
        // scrollState.
        goodsScrollView.setOnScrollListener(new YListenerScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int y) {
                detailActivity.onScrollChanged(y, scrollState);
            }
        });

        goodsNameText = (TextView) rootView.findViewById(R.id.tv_goods_name);
        priceText = (MoneyTextView) rootView.findViewById(R.id.mtv_detail);
        brandLogo = (ImageView) rootView.findViewById(R.id.img_brand);
        brandName = (TextView) rootView.findViewById(R.id.tv_brand);
        selectLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select);
        choiceValueText = (TextView) rootView.findViewById(R.id.tv_choice_value);
        nfcLayout = (LinearLayout) rootView.findViewById(R.id.ll_nfc);

        commentList = (RecyclerView) rootView.findViewById(R.id.rv_comment);
        moreCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_comment);
        moreCommentLayout.setOnClickListener(this);
        nfcLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        // Needs detailTab already found, since initFragments marks it selected.
        initFragments();

        slideUpButton.hide();
        initBanner(rootView);
    }

    private void initLists() {
        fragments = new ArrayList<>();
        tabViews = new ArrayList<>();
        comments = new ArrayList<>();
        // Detail tab first and size tab second, matching tabIndex 0 and 1.
        tabViews.add(detailTab);
        tabViews.add(sizeTab);

        commentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        commentAdapter = new EvaluateAdapter(activity, comments);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * The intro fragment is shown first, matching tabIndex 0 and the selected detail tab; the spec
     * fragment is only added on the first switch to it. The child fragment manager keeps both
     * inside this fragment, and commitAllowingStateLoss avoids an exception if state was already
     * saved.
     */
    public void initFragments() {
        specFragment = ProductSpecFragment.newInstance();
        introFragment = ProductIntroFragment.newInstance(containerLayout);

        fragments.add(specFragment);
        fragments.add(introFragment);


        currentFragment = introFragment;
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fl_content, currentFragment).commitAllowingStateLoss();
        tabIndex = 0;
        detailTab.setSelected(true);
    }

    /**
     * Updates the choice text and price from the chosen SKU; the SKU is remembered only while the
     * fragment is added.
     */
    public void updateSku(SkuInfo sku, String value) {
        LogHelper.logWarning("addHintItem updateSkuSelect");
        if (isAdded()) {
            choiceValueText.setText(value);
            priceText.setMoney(sku.getShowPrice());
            selectedSku = sku;
        }
    }

    /**
     * Inflates one title and content pair into the flow layout and appends the title to the
     * layout's tag without a separator, so the tag becomes the joined titles of all hints added
     * since the last reset.
     */
    private void addHintItem(String title, String content) {
        View hintView = getLayoutInflater().inflate(R.layout.layout_detail_hint, null);
        TextView hintTitle = (TextView) hintView.findViewById(R.id.tv_hint_title);
        TextView hintContent = (TextView) hintView.findViewById(R.id.tv_hint_content);
        hintTitle.setText(title);
        hintContent.setText(content);
        hintLayout.addView(hintView);
        String tag = String.valueOf(hintLayout.getTag());
        tag += title;
        hintLayout.setTag(tag);
    }

    /**
     * Precondition: showGoodsDetail must have run, since the base price comes from goodsDetail.
     * Clears the hints and tag, hides the hint row and restores the placeholder choice text.
     */
    public void resetSelection() {
        if (isAdded()) {
            hintContent.setVisibility(View.GONE);
            hintDivider.setVisibility(View.GONE);
            priceText.setMoney(goodsDetail.getShowPrice());
            choiceValueText.setText(R.string.tv_selector);
            hintLayout.removeAllViews();
            hintLayout.setTag("");
        }
    }

    /**
     * Rebuilds the hints from scratch: a points hint when points is above 0, a balance hint when
     * the selected SKU has whetherBlancePay 1, and a points-pay hint when it has whetherPoints 1
     * and points above 0. For example, points 0 and a SKU with only balance pay leave the tag as
     * the balance title alone, so the row is shown.
     */
    public void updatePointsHints(int points) {
        LogHelper.logWarning("addHintItem updateCanGetPoints");
        if (isAdded()) {
            hintLayout.removeAllViews();
            hintLayout.setTag("");
            if (points > 0) {
                addHintItem(getString(R.string.detail_ji), String.format(getString(R.string.buy_send_point), points));
            }
            if (selectedSku != null) {
                LogHelper.logWarning("addHintItem yu");
                if (selectedSku.getWhetherBlancePay() == 1)
                    addHintItem(getString(R.string.detail_yu), getString(R.string.can_balance_pay));

                if (selectedSku.getWhetherPoints() == 1 && selectedSku.getPoints() > 0) {
                    LogHelper.logWarning("addHintItem dui");
                    addHintItem(getString(R.string.detail_dui), getString(R.string.can_point_pay));
                }
            }

            // The tag is empty only when no hint was added, which hides the row and its divider.
            if (!TextUtils.isEmpty((String) hintLayout.getTag())) {
                hintContent.setVisibility(View.VISIBLE);
                hintDivider.setVisibility(View.VISIBLE);
            } else {
                hintContent.setVisibility(View.GONE);
                hintDivider.setVisibility(View.GONE);
            }
        }
    }


    public ProductDetailActivity detailActivity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_up_slide:
                // Scrolls the upper page back to the top before closing the slide layout.
                goodsScrollView.smoothScrollTo(0, 0);
                slideLayout.close(true);
                scrollState = 0;

                break;
            case R.id.ll_pull_up:
                slideLayout.open(true);
                scrollState = 1;
                break;
            case R.id.tv_size:
                tabIndex = 1;
                updateTabSelection();
                switchFragment(currentFragment, specFragment);
                currentFragment = specFragment;
                break;
            case R.id.tv_detail:
                tabIndex = 0;
                updateTabSelection();
                switchFragment(currentFragment, introFragment);
                currentFragment = introFragment;
                break;
            case R.id.ll_nfc:
                // Tapping the NFC row hides it for the rest of this view's life.
                nfcLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_select:
                // The SKU dialog opens only once details are loaded, the sale status is 1 and
                // total stock is above 0.
                if (goodsDetail != null && goodsDetail.getSaleStatus() == 1 && goodsDetail.getTotalStock() > 0)
                    detailActivity.showSkuDialog(0);
                break;
            case R.id.rl_hint_content:
                // The joined hint titles serve both as the dialog's content argument and as its
                // fragment tag.
                String tag = (String) hintLayout.getTag();
                if (!TextUtils.isEmpty(tag))
                    DetailExplainDialog.newInstance(tag).show(getChildFragmentManager(), tag);
                break;
            case R.id.ll_more_comment:
                // Moves the host pager to its second page.
                detailActivity.viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onSlideStateChanged(SlideDetailsLayout.SlideState state) {
        detailActivity.onSlideStatusChanged(state);
        if (state == SlideDetailsLayout.SlideState.OPEN) {
            slideUpButton.show();
            detailActivity.viewPager.setNoScroll(true);
            detailActivity.tvTitle.setVisibility(View.VISIBLE);
            detailActivity.tabStrip.setVisibility(View.GONE);

        } else {
            slideUpButton.hide();
            detailActivity.viewPager.setNoScroll(false);
            detailActivity.tvTitle.setVisibility(View.GONE);
            detailActivity.tabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the tab at tabIndex stays selected.
     */
    private void updateTabSelection() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == tabIndex);
        }
    }

    /**
     * Compares against currentFragment rather than from, so callers must assign currentFragment
     * after each call. The target is added on first use and only shown afterwards, so each tab
     * keeps its state; for example, the first tap on the size tab hides intro and adds spec.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }
}

/*
 * Shows a share-management screen: a header filled from a share-detail request (a theme image or a
 * paged carousel of materials) above a list of shareable goods. onCreate reads the launch mode,
 * builds the views, then fires the detail and goods requests independently. The detail reply
 * stores requireDisRuleIds, which gates checkShareLevel. That check compares the user's rule id
 * with the comma list and sets levelState, which the enjoy-entry click later reads to choose
 * between a purchase hint, an invite-binding dialog, or relaunching this activity in mode 2. The
 * goods and material lists are handed to adapters by reference, so they are cleared and refilled
 * rather than replaced.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.ClassifyStyleOneHolder;
import com.norletec.andes.adapter.ClassifyStyleThreeHolder;
import com.norletec.andes.adapter.ShareGoodsAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.userinfo.ShareProductDetailActivity;
import com.norletec.andes.utils.HtmlUtils;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.BindInviteDialog;
import com.norletec.andes.widget.dialog.BuyHintDialog;
import com.norletec.andes.widget.dialog.ShareDialog;
import com.norletec.andes.widget.dialog.ShareMaterialDialog;
import com.norletec.andes.widget.dialog.ThemePresentDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BasePageParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MaterialList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ShareDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;

public class ShareManagerNewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Header row added to the recycler list; the material area, banner and top images are looked
     * up inside it, not in the activity layout.
     */
    private View headView;
    private MRecyclerView shareRecyclerView;
    private LinearLayout enjoySuperLayout;
    private RelativeLayout materialLayout;
    private ConvenientBanner materialBanner;
    private LinearLayout materialAllLayout;
    private ImageView topImage;
    private TitleView titleView;
    private ShareDialog shareDialog;
    /**
     * Read from the "key_from_type" extra, defaulting to 1; value 1 shows the enjoy entry, and
     * openShareManager relaunches with 2 so the nested screen hides it.
     */
    private int fromType;
    /**
     * Created once in initData and passed by reference to ShareGoodsAdapter, so loadGoodsList
     * clears and refills it instead of assigning a new list.
     */
    private List<ShareGoodsDetailResponse> goodsList;
    /**
     * Lets the first onResume skip the level check, because onCreate already triggers one through
     * loadShareDetail.
     */
    private boolean resumed = false;
    private ShareGoodsAdapter shareAdapter;
    /**
     * Stays 0 until a check or a bind confirmation writes it.
     */
    private int levelState;//1 标识等级不符合  2 标识等级符合但是未绑定过邀请人  3标识等级符合并且绑定过
    private int disseminateType;
    /**
     * Comma-separated rule ids from the share detail; while empty, checkShareLevel does nothing
     * and the enjoy click reloads the detail instead.
     */
    private String requireDisRuleIds;


    /**
     * Null until the detail loads; the welfare click ignores taps until then.
     */
    private ShareDetailResponse shareDetail;
    private TextView materialNameText;
    private TextView materialDescriptionText;
    private TextView welfareText;//会员福利
    /**
     * Flat material list; setupBanner cuts it into carousel pages of pageNum items.
     */
    private List<MaterialList.SourceDetailList> sourceDetailList;


    /**
     * Id sent to getMaterialList when disseminateType is 2.
     */
    private int buySourceId;
    private int templateType;//布局样式




    /**
     * Items per carousel page, taken from the material reply and used as the divisor in
     * splitIntoPages.
     */
    private int pageNum;
    private ImageView titleTopImage;
    /**
     * 0 hides the material area and 1 shows it; other values leave its visibility as it was.
     */
    private int sourceStatus;
    /**
     * User's rule id from the person-info reply; stays 0 until that reply arrives, and onClick
     * uses 0 as the cue to run the check again.
     */
    private int disRuleId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager_new);
        // initData must come first: initViews hands goodsList and fromType to the adapter and
        // reads fromType for the enjoy entry.
        initData();
        initViews();
        requestPermissions();
        // First detail load shows no loading dialog; its reply starts the level check.
        loadShareDetail(false, 1);
        loadGoodsList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on every return to this screen, e.g. after login or after leaving a nested
        // instance, so levelState reflects the current account.
        if (resumed) {
            checkShareLevel(false);
        }
        resumed = true;

    }

    /**
     * Runs only for a logged-in user whose rule ids are already known; a logged-out user is marked
     * 1 at once, and a logged-in user with no ids keeps the previous levelState.
     */
    private void checkShareLevel(final boolean isShowDialog) {
        if (PassPayApp.getInstance().loggedIn) {
            if (!TextUtils.isEmpty(requireDisRuleIds)) {
                ApiClient.getPersonInfo(context, new ApiCallback<BaseResponse<ViewPersonInfoResponse>>(context, true, isShowDialog) {
                    @Override
                    public void onSuccess(BaseResponse<ViewPersonInfoResponse> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        // Checked again because a later detail reply can overwrite the field
                        // before this reply arrives.
                        if (TextUtils.isEmpty(requireDisRuleIds)) {
                            return;
                        }
                        disRuleId = response.getData().getDisRuleId();
                        boolean isReachLevel = false;
                        // Example: "3,5,,7" with disRuleId 5 splits into "3","5","","7"; the empty
                        // entry is skipped and the match at "5" sets isReachLevel. A non-numeric
                        // entry ends the loop through the catch, keeping whatever result was
                        // reached before it.
                        String[] splitIds = requireDisRuleIds.split(",");
                        try {
                            for (int i = 0; i < splitIds.length; i++) {
                                if (!TextUtils.isEmpty(splitIds[i])) {
                                    AppLog.i("===" + Integer.parseInt(splitIds[i]) + "disRuleId" + disRuleId);
                                    if (Integer.parseInt(splitIds[i]) == disRuleId) {
                                        isReachLevel = true;
                                        break;
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        AppLog.i("isReachLevel==" + isReachLevel);
                        if (isReachLevel) {
                            levelState = 2;
                            int bindStatus = response.getData().getBindStatus();
                            // Any bindStatus other than 1 is treated as unbound; confirming here
                            // only sets levelState to 3 and does not open the management screen,
                            // unlike the onClick path.
                            if (bindStatus != 1) {//未绑定
                                AppLog.i("LEVEL_REACH_NO_BIND");
                                BindInviteDialog.newInstance(ShareManagerNewActivity.this.context, new BindInviteDialog.OnBindConfirmListener() {
                                    @Override
                                    public void onBindConfirm(BindInviteDialog dialog, String inviteCode) {
                                        levelState = 3;
                                    }
                                }).show(getSupportFragmentManager(), "bindInvite");
                            } else {//已绑定
                                AppLog.i("LEVEL_REACH_NO_BIND");
                                levelState = 3;
                                // Only a check the user asked for (the enjoy tap) opens the
                                // management screen; the checks after a load or a resume open
                                // nothing, so no copy of this screen opens another.
                                if (isContextActive()) {
                                    openShareManager();
                                }

                            }
                        } else {//等级不符合
                            levelState = 1;
                            AppLog.i("LEVEL_NO_REACH");
                            // Same guard for the dialog, which needs a live fragment manager.
                            if (isContextActive()) {
                                BuyHintDialog.newInstance(100).show(getSupportFragmentManager(), "buyHint");
                            }
                        }
                    }
                });
            }
        } else {
            // Logged-out users are always treated as not reaching the level.
            levelState = 1;
        }
    }

    private void loadGoodsList() {
        // Asks for page 1 with a page size of 10000 to fetch the whole list in one call; paging is
        // unused because refresh and load-more are disabled in initViews.
        ApiClient.getShareGoodsList(context, new BasePageParams(1, 10000), new ApiCallback<BaseResponse<BasePageResponse<ShareGoodsDetailResponse>>>(context) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<ShareGoodsDetailResponse>> response) {
                // Cleared first so a repeated load does not duplicate entries in the shared list.
                goodsList.clear();
                goodsList.addAll(response.getData().getList());

                // Title image is hidden when the reply has no goods.
                updateTitleImageVisibility();
                shareAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateTitleImageVisibility() {
        if (goodsList.size() == 0) {
            titleTopImage.setVisibility(View.GONE);
        } else {
            titleTopImage.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        enjoySuperLayout = (LinearLayout) findViewById(R.id.ll_enjoy_super);
        welfareText = (TextView) findViewById(R.id.tv_membership_welfare);
        titleView = (TitleView) findViewById(R.id.ttv_share);

        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareRecyclerView = (MRecyclerView) findViewById(R.id.mrv_share);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated against the content view with attachToRoot false, so its layout params resolve
        // while the recycler, not the content view, becomes its parent.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_share_manager_head, (ViewGroup) context.findViewById(android.R.id.content), false);
        shareRecyclerView.addHeaderView(headView);
        // Both gestures are off because the goods list is fetched once in full.
        shareRecyclerView.setPullRefreshEnabled(false);
        shareRecyclerView.setLoadingMoreEnabled(false);

        // showType 1 opens product detail; any other value opens the share dialog for that goods
        // item.
        shareAdapter = new ShareGoodsAdapter(context, goodsList, fromType, new ShareGoodsAdapter.OnShareItemClickListener() {
            @Override
            public void onShareClick(int position, int showType) {
                AppLog.d("showType" + showType);
                if (showType == 1) {//跳转商品详情
                    openProductDetail(goodsList.get(position).getGoodsId());
                } else {//弹出分享框
                    showShareDialog(goodsList.get(position));
                }
            }

            @Override
            public void onItemClick(int position) {
                AppLog.i("跳转至详情界面");
                openProductDetail(goodsList.get(position).getGoodsId());
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);

        materialLayout = ((RelativeLayout) headView.findViewById(R.id.ll_rl_material));
        materialBanner = ((ConvenientBanner) headView.findViewById(R.id.cb_share_new));
        topImage = ((ImageView) headView.findViewById(R.id.img_top));
        titleTopImage = ((ImageView) headView.findViewById(R.id.img_title_top));
        materialNameText = ((TextView) headView.findViewById(R.id.tv_material_name));
        materialDescriptionText = ((TextView) headView.findViewById(R.id.tv_material_description));
        // Both views route to this activity's onClick, which switches on the view id.
        enjoySuperLayout.setOnClickListener(this);
        welfareText.setOnClickListener(this);
        materialAllLayout = ((LinearLayout) headView.findViewById(R.id.ll_material_all));

        // Only the mode-1 screen offers the enjoy entry, so the relaunched mode-2 instance cannot
        // open another level.
        if (fromType == 1) {
            enjoySuperLayout.setVisibility(View.VISIBLE);
        } else {
            enjoySuperLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 加载分享详情 素材列表广告图必走
     */
    private void loadShareDetail(boolean isShowDialog, int showType) {
        // showType is forwarded to the detail request. On success the reply is stored, its rule
        // ids, dissemination type and source id are saved, the title is set, the level check runs,
        // and the header is built for the dissemination type.
        ApiClient.getShareDetail(context, showType, new ApiCallback<BaseResponse<ShareDetailResponse>>(context, true, isShowDialog) {
            @Override
            public void onSuccess(BaseResponse<ShareDetailResponse> response) {
                // Kept as a field because the welfare dialog in onClick reads it later.
                shareDetail = response.getData();//注意这里是个全局的变量要保存一下 要不然弹框没数据
                requireDisRuleIds = response.getData().getRequireDisRuleIds();
                disseminateType = response.getData().getDisseminateType();
                buySourceId = response.getData().getBuySourceId();

                titleView.setTitle(response.getData().getThemeName());
                // The check may open dialogs or screens only when this load was asked for by a tap.
                checkShareLevel(isContextActive());


                handleDisseminateType(disseminateType, response, buySourceId);
            }
        });
    }

    //处理返回的disseminateType 以及buySourceId
    private void handleDisseminateType(int disseminateType, BaseResponse<ShareDetailResponse> response, int buySourceId) {
        // 1 uses a theme image header and hides the material block; 2 loads materials by
        // buySourceId; any other value leaves the header unchanged.
        if (disseminateType == 1) {
            materialAllLayout.setVisibility(View.GONE);
            showThemeHeader(response);
        } else if (disseminateType == 2) {//2 标识素材
            loadMaterial(buySourceId);
        }
    }

    //加载素材列表传递id使用 页面显示使用sourceDetailList
    private void loadMaterial(int id) {
        // Cleared before the request so stale materials never mix with new ones; if the request
        // fails the list simply stays empty.
        sourceDetailList.clear();
        ApiClient.getMaterialList(context, new IdParams(id), new ApiCallback<BaseResponse<MaterialList>>(context) {

            @Override
            public void onSuccess(BaseResponse<MaterialList> response) {
                materialNameText.setText(response.getData().getSourceName());
                materialDescriptionText.setText(response.getData().getDescription());
                templateType = response.getData().getTemplateType();
                sourceStatus = response.getData().getSourceStatus();
                pageNum = response.getData().getPageNum();

                //隐藏素材区域 当数据源状态为失效时
                if (sourceStatus == 0) {
                    materialLayout.setVisibility(View.GONE);
                } else if (sourceStatus == 1) {
                    materialLayout.setVisibility(View.VISIBLE);

                    // The material block's top margin depends on whether a background image is
                    // shown above it: 0 without one, d_410_ with one.
                    RelativeLayout.LayoutParams materialParams = (RelativeLayout.LayoutParams) materialAllLayout.getLayoutParams();
                    AppLog.d("response.getData().getBackgroundOpen()==" + response.getData().getBackgroundOpen());

                    // Only 0, or 1 with a non-empty image url, change the image and margin; other
                    // values keep the current state.
                    if (response.getData().getBackgroundOpen() == 0) {
                        materialParams.topMargin = 0;
                        topImage.setVisibility(View.GONE);
                    } else if (response.getData().getBackgroundOpen() == 1) {//1 标识背景图

                        if (TextUtils.isEmpty(response.getData().getBackgroundImg())) {
                            topImage.setVisibility(View.GONE);
                            materialParams.topMargin = 0;
                        } else {
                            materialParams.topMargin = (int) getResources().getDimension(R.dimen.d_410_);
                            topImage.setVisibility(View.VISIBLE);
                            // Relative image paths are expanded with ImageUrlUtils before Glide
                            // loads them.
                            Glide.with(ShareManagerNewActivity.this.context).load(ImageUrlUtils.getImageUrl(response.getData().getBackgroundImg())).into(topImage);
                        }
                    }
                    // Reassigning the params applies the changed margin.
                    materialAllLayout.setLayoutParams(materialParams);

                    // Filled only when the source is active; an inactive source leaves the list
                    // empty and the banner untouched.
                    sourceDetailList.addAll(response.getData().getSourceDetailList());
                    setupBanner(templateType);
                    // The header lives inside the recycler, so the adapter is refreshed after
                    // header content changes.
                    shareAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showThemeHeader(BaseResponse<ShareDetailResponse> response) {
        // With no theme image the top image keeps its layout default visibility.
        if (!TextUtils.isEmpty(response.getData().getThemeImage())) {
            topImage.setVisibility(View.VISIBLE);
            AppLog.w("response.getData().getThemeImage())" + response.getData().getThemeImage());
            Glide.with(context).load(ImageUrlUtils.getImageUrl(response.getData().getThemeImage())).into(topImage);
        }
        if (!TextUtils.isEmpty(response.getData().getThemeName())) {
            response.getData().getThemeName().trim();
        }
    }

    private void requestPermissions() {
        // Grant results are ignored; if any denied permission was denied permanently, the
        // AndPermission settings dialog is shown with request code 200.
        PermissionUtils.requestStoragePermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (AndPermission.hasAlwaysDeniedPermission(ShareManagerNewActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(ShareManagerNewActivity.this, 200).show();
                }
            }
        });

    }

    private void initData() {
        // Defaults to 1 when the extra is missing, so a plain launch is the full mode-1 screen.
        fromType = getIntent().getIntExtra("key_from_type", 1);
        AppLog.i("showType::" + fromType);
        goodsList = new ArrayList<>();
        sourceDetailList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_membership_welfare:
                if (shareDetail != null) {
                    ThemePresentDialog.newInstance(shareDetail.getThemePresent()).show(getSupportFragmentManager(), "themePresent");
                }
                break;
            //进入分享管理
            case R.id.ll_enjoy_super:
                if (PassPayApp.getInstance().loggedIn) {
                    // Three cases: ids and user rule id both known, so levelState decides; ids
                    // missing, so the detail is reloaded and its reply re-runs the check; ids
                    // known but user rule id still 0, so only the check is re-run, both with a
                    // loading dialog.
                    if (!TextUtils.isEmpty(requireDisRuleIds) && disRuleId != 0) {
                        if (levelState == 1) {
                            BuyHintDialog.newInstance(1).show(getSupportFragmentManager(), "buyHint");
                        } else if (levelState == 2) {// 等级符合，但是未绑定邀请人
                            // Unlike the bind dialog in checkShareLevel, confirming here also
                            // opens the management screen.
                            BindInviteDialog.newInstance(context, new BindInviteDialog.OnBindConfirmListener() {
                                @Override
                                public void onBindConfirm(BindInviteDialog dialog, String inviteCode) {
                                    levelState = 3;
                                    openShareManager();
                                }
                            }).show(getSupportFragmentManager(), "buyHint");
                        } else {
                            openShareManager();
                        }
                    } else if (TextUtils.isEmpty(requireDisRuleIds)) {
                        //重新加载分享详情
                        loadShareDetail(true, 1);
                    } else {
                        //重新校验用户等级
                        checkShareLevel(true);
                    }
                } else {
                    // Logged-out users go to login; onResume re-checks when they come back.
                    openActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }

    }

    private void openProductDetail(int goodsId) {
        Intent intent = new Intent(context, ShareProductDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        // The whole list goes along as a Serializable extra; this works because it is an
        // ArrayList, and its items must be serializable too.
        intent.putExtra("key_share_list", (Serializable) goodsList);
        intent.putExtra("key_from_type", fromType);
        startActivity(intent);
    }

    //"分享管理"跳转
    private void openShareManager() {
        // Starts a new instance of this same activity in mode 2, which hides the enjoy entry.
        Intent intent = new Intent(context, ShareManagerNewActivity.class);
        intent.putExtra("key_from_type", 2);
        startActivity(intent);
    }

    private void showShareDialog(ShareGoodsDetailResponse goodsDetailResponse) {
        // One dialog instance is reused; it is dismissed first if visible, because showing a
        // DialogFragment that is already added fails.
        if (shareDialog == null) {
            shareDialog = ShareDialog.newInstance(context);
        } else if (shareDialog.isVisible()) {
            shareDialog.dismiss();
        }
        shareDialog.show(getSupportFragmentManager(), "share");
        // The goods item is attached right after show, so the dialog always displays the item last
        // tapped.
        shareDialog.setGoodsDetail(goodsDetailResponse);
    }


    //别分型样式根据templateType来判断
    private void setupBanner(final int showType) {

        // Template types 1 and 2 share the style-one holder, which receives the type; every other
        // value uses the style-three holder.
        List<List<MaterialList.SourceDetailList>> carouselImgList = splitIntoPages(sourceDetailList, pageNum);
        // No materials means no pages, so the banner is hidden rather than shown blank.
        if (carouselImgList.size() == 0) {
            materialBanner.setVisibility(View.GONE);
        } else {
            materialBanner.setVisibility(View.VISIBLE);
            if (showType == 1 || showType == 2) {
                materialBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View view) {
                        return new ClassifyStyleOneHolder(context, view, showType, new ClassifyStyleOneHolder.OnClassifyMaterialClickListener() {
                            @Override
                            public void onMaterialSelected(MaterialList.SourceDetailList materialResponse) {
                                onMaterialClick(materialResponse);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.adapter_share_classfiy_style_one;
                    }
                }, carouselImgList);
            } else {
                materialBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View view) {
                        return new ClassifyStyleThreeHolder(context, view, new ClassifyStyleThreeHolder.OnClassifyThreeMaterialClickListener() {
                            @Override
                            public void onMaterialSelected(MaterialList.SourceDetailList materialResponse) {
                                onMaterialClick(materialResponse);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.adapter_share_classfiy_style_three;
                    }
                }, carouselImgList);
            }
            //设置焦点显示
            if (carouselImgList.size() > 1) {
                materialBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
                materialBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }
            materialBanner.setCanLoop(false);
            // Finds the banner's page-indicator container and raises it by d_160 pixels from the
            // bottom.
            ViewGroup turningPoint = (ViewGroup) materialBanner.findViewById(R.id.loPageTurningPoint);
            AppLog.d("loPageTurningPoint==" + turningPoint);
            RelativeLayout.LayoutParams turningPointParams = (RelativeLayout.LayoutParams)
                    turningPoint.getLayoutParams();
            turningPointParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_160);
            turningPoint.setLayoutParams(turningPointParams);
            turningPoint.requestLayout();
            materialBanner.notifyDataSetChanged();
        }
    }


    public void onMaterialClick(MaterialList.SourceDetailList materialResponse) {
        // iconType 1 opens relateUrl in a browser page; 0 opens the share dialog with the
        // material's words and image; other values do nothing.
        if (materialResponse.getIconType() == 1) {//url跳转
            HtmlUtils.openUrl(context, materialResponse.getRelateUrl());
        } else if (materialResponse.getIconType() == 0) {//0为图片 1为url
            //分享素材
            ShareMaterialDialog.newInstance(
                    materialResponse.getWords(),
                    materialResponse.getSourceImage(),
                    context).show(getSupportFragmentManager(), "shareMaterial");
        }
    }

    /**
     * Cuts the list into consecutive pages of pageNum items, where only the last page may be
     * short. Example: 7 items with pageNum 3 gives 7 / 3 = 2 with remainder 1, so 3 pages:
     * [0,1,2], [3,4,5], [6]. An empty list gives no pages.
     */
    public List<List<MaterialList.SourceDetailList>> splitIntoPages(List<MaterialList.SourceDetailList> sourceDetailList, int pageNum) {
        List<List<MaterialList.SourceDetailList>> pagedList = new ArrayList<>();
        // 计算需要拆分成多少页
        int totalPages = sourceDetailList.size() / pageNum;
        if (sourceDetailList.size() % pageNum != 0) {
            totalPages++;
        }
        // 拆分列表并添加到pagedList中
        for (int i = 0; i < totalPages; i++) {
            List<MaterialList.SourceDetailList> page = new ArrayList<>();
            // 添加当前页的pageNum条数据到page列表中
            for (int j = 0; j < pageNum; j++) {
                // The bounds check is what keeps the last page short instead of reading past the
                // end.
                int index = i * pageNum + j;
                if (index < sourceDetailList.size()) {
                    page.add(sourceDetailList.get(index));
                }
            }
            pagedList.add(page);
        }
        return pagedList;
    }
}

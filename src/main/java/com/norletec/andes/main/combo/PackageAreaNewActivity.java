/*
 * Shows a list of set-meal combos under a header banner. onCreate builds the views and then starts
 * two requests. getSetMeals fills the list with the set meals that have columns. getSetMealSet
 * fills the banner either from "#"-separated image and link strings or, when no image string is
 * returned, from one local drawable. Auto-play runs between onStart and onStop, and tapping a
 * slide with a link opens it in WebViewActivity.
 */
package com.norletec.andes.main.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norletec.andes.R;
import com.norletec.andes.adapter.ComboListNewAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.BannerItem;
import com.norletec.andes.main.WebViewActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.banner.IdImageLoader;
import com.norletec.andes.widget.banner.ProductImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetSetMealSetResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;

public class PackageAreaNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private MRecyclerView recyclerView;
    private View headerView;
    private ComboListNewAdapter adapter;
    private List<SetMealResponse> combos;
    private LinearLayout topLayout;

    private Banner banner;
    /**
     * Filled only in the remote-image branch; the click listener reads it, so slides shown from
     * the local drawable have no link.
     */
    private List<BannerItem> bannerItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_area_new);
        bannerItems = new ArrayList<>();
        initViews();

        // Must follow initViews, because both callbacks write into combos, adapter and banner.
        loadData();
    }

    private void loadData() {
        ShopApi.getSetMeals(activity, new ResponseSubscriber<BaseResponse<List<SetMealResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<SetMealResponse>> response) {
                combos.clear();

                // The iterator removes empty entries from the response list itself, so addAll
                // below copies only set meals whose column list is non-null and non-empty.
                Iterator<SetMealResponse> it = response.getData().iterator();

                while (it.hasNext()) {
                    SetMealResponse setMeals = it.next();
                    LogHelper.logWarning("response1==" + setMeals);
                    if (setMeals.getColumnResList() == null || setMeals.getColumnResList().size() == 0) {
                        it.remove();
                    }
                }

                combos.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        });

        ShopApi.getSetMealSet(activity, new ResponseSubscriber<BaseResponse<GetSetMealSetResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<GetSetMealSetResponse> response) {
                if (!TextUtils.isEmpty(response.getData().getSetMealImage())) {
                    // Images and links are matched by index after splitting on "#". "a#b" with
                    // "u1" yields (a,u1) and (b,""), and the empty link disables the tap.
                    final String[] imgs = response.getData().getSetMealImage().split("#");

                    String[] urls = null;
                    if (!TextUtils.isEmpty(response.getData().getSetMealUrl())) {
                        urls = response.getData().getSetMealUrl().split("#");
                    }
                    bannerItems.clear();
                    for (int i = 0; i < imgs.length; i++) {
                        bannerItems.add(new BannerItem(imgs[i], urls != null && urls.length > i ? urls[i] : ""));
                    }
                    // The image loader is chosen per branch because this branch hands the banner
                    // BannerItem objects, while the other hands it drawable resource ids.
                    banner.setImageLoader(new ProductImageLoader());
                    banner.setImages(bannerItems);

                } else {
                    // loadData runs once, from onCreate, so bannerItems is still empty here, and
                    // the click listener's size check makes taps on the local image do nothing.
                    List<Integer> drawables = new ArrayList<>();
                    drawables.add(R.drawable.packger_areea_banner);
                    banner.setImageLoader(new IdImageLoader());
                    banner.setImages(drawables);
                }
                // Called in both branches, so the banner always shows something once the request
                // succeeds.
                banner.start();
            }

        });
    }


    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        recyclerView = (MRecyclerView) findViewById(R.id.rv_combo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // Inflated against the content view without attaching, so the header gets proper layout
        // params and the recycler view adds it as its header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.activity_package_area_new_head, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);

        topLayout = (LinearLayout) headerView.findViewById(R.id.ll_top);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        combos = new ArrayList<>();
        adapter = new ComboListNewAdapter(activity, combos);
        recyclerView.setAdapter(adapter);

        banner = (Banner) headerView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Sets the height to 550/750 of the screen width, multiplying first to keep integer
        // precision: a width of 1080 gives 594000 / 750 = 792.
        layoutParams.height = ScreenUtil.getScreenWidth(activity) * 550 / 750;
        banner.setLayoutParams(layoutParams);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores click positions beyond bannerItems and items with an empty link.
                if (bannerItems.size() > position && !TextUtils.isEmpty(bannerItems.get(position).getUrl())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("intent_url", bannerItems.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}

/*
 * Shows a list of set-meal combos under a header banner and a title. onCreate builds the views and
 * then starts two independent requests. getSetMeals fills the combo list, leaving out set meals
 * with no columns. getSetMealSet builds the banner from "#"-separated image and link strings and
 * sets the header title. Banner auto-play follows onStart and onStop, and tapping a slide with a
 * link opens it in WebViewActivity.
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
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.ComboListAdapter2;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.BannerItem;
import com.norletec.andes.main.WebViewActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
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

public class PackageAreaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private MRecyclerView recyclerView;
    private View headerView;
    private ComboListAdapter2 adapter;
    private List<SetMealResponse> combos;
    private TextView setMealTitle;
    private LinearLayout topLayout;

    private Banner banner;
    /**
     * Created in onCreate before initViews, because the banner click listener set up there reads
     * it.
     */
    private List<BannerItem> bannerItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_area);
        bannerItems = new ArrayList<>();
        initViews();

        // Called after initViews, because both callbacks write into combos, adapter, banner and
        // setMealTitle, which initViews creates.
        loadData();
    }

    private void loadData() {
        ShopApi.getSetMeals(activity, new ResponseSubscriber<BaseResponse<List<SetMealResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<SetMealResponse>> response) {
                combos.clear();

                // Removes entries from the response's own list through the iterator, which avoids
                // a ConcurrentModificationException, so the addAll below copies only the set meals
                // that have columns.
                Iterator<SetMealResponse> it = response.getData().iterator();

                while (it.hasNext()) {
                    SetMealResponse setMeals = it.next();
                    LogHelper.logWarning("response1==" + setMeals);
                    // Both null and empty column lists count as nothing to show.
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
                    // Images and links are matched by index after splitting on "#". For example,
                    // "a#b#c" with "u1#u2" gives (a,u1), (b,u2) and (c,"").
                    final String[] imgs = response.getData().getSetMealImage().split("#");

                    String[] urls = null;
                    if (!TextUtils.isEmpty(response.getData().getSetMealUrl())) {
                        urls = response.getData().getSetMealUrl().split("#");
                    }
                    // Cleared before refilling so a second success does not duplicate slides.
                    bannerItems.clear();
                    for (int i = 0; i < imgs.length; i++) {
                        // A missing link becomes "", which the click listener treats as having no
                        // target.
                        bannerItems.add(new BannerItem(imgs[i], urls != null && urls.length > i ? urls[i] : ""));
                    }
                    banner.setImages(bannerItems);

                    // Called only when images exist; with an empty image string the banner is
                    // never given images or started.
                    banner.start();
                }
                if (!TextUtils.isEmpty(response.getData().getSetMealName())) {
                    setMealTitle.setText(response.getData().getSetMealName());
                }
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

        // Inflated against the content view but not attached, so the header gets layout params
        // from that parent while the recycler view adds it itself.
        headerView = LayoutInflater.from(activity).inflate(R.layout.activity_package_area_head, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);

        setMealTitle = (TextView) headerView.findViewById(R.id.tv_title_mid);
        topLayout = (LinearLayout) headerView.findViewById(R.id.ll_top);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        combos = new ArrayList<>();
        adapter = new ComboListAdapter2(activity, combos);
        recyclerView.setAdapter(adapter);

        banner = (Banner) headerView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Sets the height to 527/750 of the screen width. Multiplying before dividing keeps
        // integer precision: a width of 1080 gives 569160 / 750 = 758.
        layoutParams.height = ScreenUtil.getScreenWidth(activity) * 527 / 750;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new ProductImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check protects against a click index beyond the current items, and an
                // empty link makes the tap do nothing.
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

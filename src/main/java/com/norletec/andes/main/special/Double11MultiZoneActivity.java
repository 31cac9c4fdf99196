/*
 * Shows a promotion page for the id passed in the launching intent. It fetches the activity info
 * once at creation and fills a vertical list of zones (columns) under a header image. It then
 * applies the returned title, header image and background color. The adapter is built over
 * zoneList and is refreshed by clearing and refilling that same list, so the list must exist
 * before init runs. Tapping a goods item opens the product detail page for that goods id, and the
 * back button finishes the page.
 */
package com.norletec.andes.main.special;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.ZoneGoodsAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ActivityResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;

public class Double11MultiZoneActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private MRecyclerView recyclerView;
    private List<ActivityResponse> zoneList;
    private ZoneGoodsAdapter zoneAdapter;
    private ImageView headerImage;
    /**
     * Read from the intent extra; 0 means no id was passed, and loadActivity then makes no
     * request.
     */
    private int activityId;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_11);
        // A missing extra yields 0, which leaves the list empty, the title unchanged and the
        // header image blank.
        activityId = getIntent().getIntExtra("intent_id", 0);
        // Created before init because the adapter keeps this exact list and later sees the
        // refilled contents through it.
        zoneList = new ArrayList<>();
        init();
        loadActivity();
    }

    private void init() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TitleView) findViewById(R.id.ttv_double_11);
        titleView.setOnBackClickListener(this);
        recyclerView = (MRecyclerView) findViewById(R.id.mrv_double_11);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with the content root as parent so its layout params resolve, but attachToRoot
        // is false, so it is only added as the list header below.
        headerImage = (ImageView) inflater.inflate(R.layout.double_11_header, (ViewGroup) activity.findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerImage);
        // The data arrives in a single request, so pull-to-refresh and load-more are both turned
        // off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        zoneAdapter = new ZoneGoodsAdapter(activity, zoneList, new ZoneGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(HomeGoodsResponse response) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // Uses the same "intent_id" key that the detail page is expected to read, matching
                // how this page receives its own id.
                intent.putExtra("intent_id", response.getId());
                activity.startActivity(intent);
            }
        });
        recyclerView.setAdapter(zoneAdapter);
    }

    private void loadActivity() {
        if (activityId != 0) {
            IdParams params = new IdParams(activityId);
            ApiClient.getActivityInfo(activity, params, new ApiCallback<BaseResponse<ActivityResponse>>(activity) {
                @Override
                public void onSuccess(BaseResponse<ActivityResponse> response) {
                    zoneList.clear();
                    // Replaces the contents in place rather than assigning a new list, so the
                    // adapter's reference stays valid.
                    zoneList.addAll(response.getData().getColumnList());
                    // For activity type 1, every column takes the activity's own column name. The
                    // list holds these same objects, so the renamed columns reach the adapter even
                    // though this runs after addAll.
                    if (response.getData().getActivityType() == 1) {
                        for (int i = 0; i < response.getData().getColumnList().size(); i++) {
                            response.getData().getColumnList().get(i).setColumnName(response.getData().getColumnName());
                        }
                    }
                    AppLog.log("goodsList.size==" + zoneList.size());
                    // Issued after the renaming loop so the first redraw already shows the
                    // overridden column names.
                    zoneAdapter.notifyDataSetChanged();
                    // The title is only replaced when a name is returned; otherwise the layout's
                    // title stays.
                    if (!TextUtils.isEmpty(response.getData().getColumnName())) {
                        titleView.setTitle(response.getData().getColumnName());
                    }
                    if (!TextUtils.isEmpty(response.getData().getMainImage())) {
                        Glide.with(Double11MultiZoneActivity.this.activity)
                                .load(ImageUrlUtils.getImageUrl(response.getData().getMainImage()))
                                .into(headerImage);
                    } else {
                        // Falls back to the bundled header drawable when the server gives no main
                        // image.
                        headerImage.setImageResource(R.drawable.double_11_main);
                    }
                    if (!TextUtils.isEmpty(response.getData().getBackgroundColor())) {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; the
                        // color goes on the content layout behind the list.
                        contentLayout.setBackgroundColor(Color.parseColor(response.getData().getBackgroundColor()));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; other ids are ignored.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}

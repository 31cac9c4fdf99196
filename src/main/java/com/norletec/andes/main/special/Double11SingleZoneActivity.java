/*
 * Shows a single-zone promotion page: it fetches the same activity info as the multi-zone page but
 * displays only the goods of the first column, in a grid under a header image. The grid adapter
 * wraps goodsList, which is cleared and refilled in place when the response arrives. The returned
 * background color tints both the grid's own background drawable and each item through the
 * adapter. Tapping a cell opens the product detail page for that goods id.
 */
package com.norletec.andes.main.special;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.GoodsGridAdapter2;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ActivityResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;

public class Double11SingleZoneActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private GridView goodsGrid;
    private ImageView headerImage;
    private List<HomeGoodsResponse> goodsList;
    private GoodsGridAdapter2 goodsAdapter;
    /**
     * 0 when the intent carries no id, in which case no request is made.
     */
    private int activityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_11_single_zone);
        activityId = getIntent().getIntExtra("intent_id", 0);
        // Must exist before init because GoodsGridAdapter2 is built around this list instance.
        goodsList = new ArrayList<>();
        init();
        loadActivity();
    }

    private void init() {
        titleView = (TitleView) findViewById(R.id.ttv_single_zone);
        titleView.setOnBackClickListener(this);
        headerImage = (ImageView) findViewById(R.id.img_ad_title);
        goodsGrid = (GridView) findViewById(R.id.gv_goods);
        goodsAdapter = new GoodsGridAdapter2(activity, goodsList);
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                // The grid has no header rows, so the click position indexes goodsList directly.
                intent.putExtra("intent_id", goodsList.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    private void loadActivity() {
        if (activityId != 0) {
            IdParams params = new IdParams(activityId);
            ApiClient.getActivityInfo(activity, params, new ApiCallback<BaseResponse<ActivityResponse>>(activity) {
                @Override
                public void onSuccess(BaseResponse<ActivityResponse> response) {
                    // The page is updated only when at least one column exists and the first has a
                    // non-null goods list; otherwise the grid stays empty and the title and header
                    // image are left untouched.
                    if (response.getData().getColumnList() != null && response.getData().getColumnList().size() > 0 &&
                            response.getData().getColumnList().get(0).getColumnGoodsList() != null) {
                        goodsList.clear();
                        // Only column 0 is shown. Any further columns in the response are ignored
                        // on this page.
                        goodsList.addAll(response.getData().getColumnList().get(0).getColumnGoodsList());
                        goodsAdapter.notifyDataSetChanged();
                        // Set without an emptiness check, unlike the multi-zone page.
                        titleView.setTitle(response.getData().getColumnName());
                        if (!TextUtils.isEmpty(response.getData().getMainImage())) {
                            Glide.with(Double11SingleZoneActivity.this.activity)
                                    .load(ImageUrlUtils.getImageUrl(response.getData().getMainImage()))
                                    .into(headerImage);
                        } else {
                            // Bundled default header image used when no main image is returned.
                            headerImage.setImageResource(R.drawable.singel_zone_title);
                        }
                        if (!TextUtils.isEmpty(response.getData().getBackgroundColor())) {
                            // Relies on the grid's layout background being a GradientDrawable.
                            // mutate() keeps the tint off other views that share the drawable;
                            // setColor replaces only the fill, so its shape, for example rounded
                            // corners, is kept.
                            GradientDrawable gradientDrawable = (GradientDrawable) goodsGrid.getBackground().mutate();
                            gradientDrawable.setColor(Color.parseColor(response.getData().getBackgroundColor()));
                            goodsGrid.setBackground(gradientDrawable);
                            // Passes the raw color string on so each grid item can be tinted to
                            // match the grid.
                            goodsAdapter.setItemBackgroundColor(response.getData().getBackgroundColor());
                        }
                    }
                }
            });
        }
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

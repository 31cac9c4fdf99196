package com.norletec.andes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 专区商品的网格：图片和名称，格子底色随专区设置
 */
public class GoodsGridAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<HomeGoodsResponse> goodsList;
    private String itemBackgroundColor;

    public GoodsGridAdapter2(Activity activity, List<HomeGoodsResponse> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    /**
     * colorHex such as "#FFEEDD"; an empty value keeps the layout's background.
     */
    public void setItemBackgroundColor(String colorHex) {
        this.itemBackgroundColor = colorHex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_home_item_list, parent, false);
        }
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(goodsList.get(position).getMainImage())).into((ImageView) convertView.findViewById(R.id.img_item));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(goodsList.get(position).getGoodsName());
        if (!TextUtils.isEmpty(itemBackgroundColor)) {
            convertView.setBackgroundColor(Color.parseColor(itemBackgroundColor));
        }
        return convertView;
    }
}

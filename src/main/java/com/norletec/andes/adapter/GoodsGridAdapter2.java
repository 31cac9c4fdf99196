/*
 * Shows zone goods in a grid with each cell's image and name, and can tint the cells with a
 * background colour set after creation. setItemBackgroundColor stores the colour and redraws the
 * grid, and getView applies it to each cell it binds.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class GoodsGridAdapter2 extends ArrayAdapter<HomeGoodsResponse> {
    /**
     * Null until setItemBackgroundColor is called, so cells start with the layout's own
     * background.
     */
    private String itemBackgroundColor;

    public GoodsGridAdapter2(Activity activity, List<HomeGoodsResponse> goodsList) {
        super(activity, 0, goodsList);
    }

    /**
     * colorHex such as "#FFEEDD"; an empty value keeps the layout's background.
     */
    public void setItemBackgroundColor(String colorHex) {
        this.itemBackgroundColor = colorHex;
        // Redraws so that cells already on screen pick up the new colour.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_home_item_list, parent, false);
        }
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(getItem(position).getMainImage())).into((ImageView) convertView.findViewById(R.id.img_item));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getGoodsName());
        if (!TextUtils.isEmpty(itemBackgroundColor)) {
            // Color.parseColor throws IllegalArgumentException for text it can't read as a colour,
            // such as a hex value without the leading '#'; a six-digit value like "#FFEEDD"
            // becomes a fully opaque colour.
            convertView.setBackgroundColor(Color.parseColor(itemBackgroundColor));
        }
        return convertView;
    }
}

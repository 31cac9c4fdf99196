/*
 * Shows shared goods in a grid, each cell with the goods' main image loaded by Glide and its name.
 * Cells come from one layout and are reused whenever the grid passes back a recycled view.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 分享商品的网格：图片和名称
 */
public class GoodsGridAdapter extends ArrayAdapter<ShareGoodsDetailResponse> {
    public GoodsGridAdapter(Context context, List<ShareGoodsDetailResponse> goodsList) {
        // Resource 0 is never used for inflation, because getView supplies its own layout.
        super(context, 0, goodsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled view; a reused cell has both its image and
            // its name overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_home_item_list, parent, false);
        }
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(getItem(position).getMainImage())).into((ImageView) convertView.findViewById(R.id.img_item));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getGoodsName());
        return convertView;
    }
}

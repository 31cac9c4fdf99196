package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class GoodsGridAdapter extends BaseAdapter {
    private Context context;
    private List<ShareGoodsDetailResponse> goodsList;

    public GoodsGridAdapter(Context context, List<ShareGoodsDetailResponse> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_item_list, parent, false);
        }
        Glide.with(context).load(ImageUrlUtils.getImageUrl(goodsList.get(position).getMainImage())).into((ImageView) convertView.findViewById(R.id.img_item));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(goodsList.get(position).getGoodsName());
        return convertView;
    }
}

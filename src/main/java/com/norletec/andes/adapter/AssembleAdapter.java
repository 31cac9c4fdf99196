/*
 * Fills a list of group-buy goods, one row each, with the activity image loaded by Glide, the
 * name, the remark, the group price and the number of people already joined. The row layout is
 * shared with other product lists: tv_size holds the remark and tv_count the joined-count text. A
 * tap anywhere on a row reports its position to the OnItemClickListener. refresh() redraws every
 * row after the caller changes the list.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleList;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 拼团商品列表：图片、名称、说明、拼团价和参团人数
 */
public class AssembleAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    private Activity activity;
    private List<AssembleList.GoodsList> goodsList;
    private OnItemClickListener listener;

    public AssembleAdapter(Activity activity, List<AssembleList.GoodsList> goodsList, OnItemClickListener listener) {
        this.activity = activity;
        // Stored as given, so the caller's later edits to this list are what refresh() shows.
        this.goodsList = goodsList;
        this.listener = listener;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_settled_combo_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, final int position) {
        AssembleList.GoodsList goods = goodsList.get(position);
        ImageView goodsIcon = holder.getView(R.id.img_goods_icon);
        // Glide.with(activity) ties the image load to that screen's lifecycle.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(goods.getActivityImage())).into(goodsIcon);
        holder.<TextView>getView(R.id.tv_name).setText(goods.getGoodsName());
        holder.<TextView>getView(R.id.tv_size).setText(goods.getActivityRemark());
        holder.<MoneyTextView>getView(R.id.mtv_price).setPrice(goods.getGoodsGroupPrice(), false);
        // The group people count fills the format slot in had_assemble_people.
        holder.<TextView>getView(R.id.tv_count).setText(String.format(activity.getString(R.string.had_assemble_people), goods.getGroupPeople()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the position captured at bind time.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void refresh() {
        // Redraws all rows, because the adapter reads the caller's list directly.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

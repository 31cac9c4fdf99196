/*
 * Lists goods for sharing with image, name, remark and share price, reusing the product list row
 * layout. The text view that other lists use for a count becomes a button whose label depends on
 * fromType. Taps on that button and taps on the rest of the row go to separate listener methods.
 */
package com.norletec.andes.adapter;

import android.content.Context;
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
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 分享商品列表；fromType 2（分享管理）的按钮是“分享赚”，其他是“立即购买”，点击时把 fromType 交给监听器
 */
public class ShareGoodsAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    private Context context;
    private List<ShareGoodsDetailResponse> goodsList;
    /**
     * Fixed for the adapter's life and sent with every share click.
     */
    private int fromType;
    private OnShareItemClickListener listener;

    public ShareGoodsAdapter(Context context, List<ShareGoodsDetailResponse> goodsList, int fromType, OnShareItemClickListener listener) {
        this.context = context;
        this.goodsList = goodsList;
        this.fromType = fromType;
        this.listener = listener;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_settled_combo_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, final int position) {
        ShareGoodsDetailResponse goods = goodsList.get(position);
        ImageView goodsIcon = holder.getView(R.id.img_goods_icon);
        Glide.with(context).load(ImageUrlUtils.getImageUrl(goods.getMainImage())).into(goodsIcon);
        holder.<TextView>getView(R.id.tv_name).setText(goods.getGoodsName());
        holder.<TextView>getView(R.id.tv_size).setText(goods.getActivityRemark());
        holder.<MoneyTextView>getView(R.id.mtv_price).setMoney(goods.getSharePrice());
        TextView shareView = holder.getView(R.id.tv_count);
        // Only 2 gives share_earn; any other value shows buy_now.
        shareView.setText(fromType == 2 ? R.string.share_earn : R.string.buy_now);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's second parameter, named showType, receives fromType.
                listener.onShareClick(position, fromType);
            }
        });
        // A tap on the share text is handled by that view's own listener, so it does not also fire
        // this row click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public interface OnShareItemClickListener {
        void onShareClick(int position, int showType);

        void onItemClick(int position);
    }
}

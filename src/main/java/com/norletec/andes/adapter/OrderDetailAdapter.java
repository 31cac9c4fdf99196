/*
 * Shows the goods of one order as rows from adapter_order_detail_list, one per
 * OrderDetailGoodsBean in the goods list. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindListeners, where the holder's child views are filled from the bean at that
 * position. Besides image, name, price, count and attribute text, each bind sets three independent
 * pieces of state: a refund badge chosen by goodsStatus, the point-switch text shown when
 * whetherPoints is 1, and the bottom layout shown when whetherPointsOrder is 1.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderDetailGoodsBean;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class OrderDetailAdapter extends ItemClickAdapter {

    private Context context;
    public List<OrderDetailGoodsBean> goods = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder builds only OrderDetailViewHolder, which bindListeners relies on when it
        // casts.
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OrderDetailAdapter(Context context, List<OrderDetailGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    public OrderDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        LogHelper.i("onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_order_detail_list, parent, false);

        return new OrderDetailViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder viewHolder, int position) {
        super.bindListeners(viewHolder, position);
        LogHelper.i("onBindViewHolder");
        OrderDetailViewHolder holder = (OrderDetailViewHolder) viewHolder;
        Glide.with(context).load(StringUtils.toAbsoluteUrl(goods.get(position).getGoodsImage())).into(holder.iconView);
        holder.nameView.setText(goods.get(position).getGoodsName());
        holder.priceView.setMoney(goods.get(position).getGoodsPrice());
        // The goods count is the single argument given to the x_count_ format string.
        holder.countView.setText(String.format(context.getString(R.string.x_count_), goods.get(position).getGoodsNum()));
        holder.sizeView.setText(goods.get(position).getGoodsAttribute());
        // goodsStatus 1 shows the refunding icon and text, 2 the refund-finished pair, and any
        // other value hides the badge; every branch sets visibility, so a recycled row never keeps
        // a stale badge.
        if (goods.get(position).getGoodsStatus() == 1) {
            holder.refundLayout.setVisibility(View.VISIBLE);
            holder.refundIconView.setImageResource(R.drawable.detail_refunding);
            holder.refundView.setText(R.string.refunding);
        } else if (goods.get(position).getGoodsStatus() == 2) {
            holder.refundLayout.setVisibility(View.VISIBLE);
            holder.refundIconView.setImageResource(R.drawable.detail_refund_finish);
            holder.refundView.setText(R.string.had_refund);
        } else {
            holder.refundLayout.setVisibility(View.GONE);
        }
        // The text is filled for every row, even when the view is hidden just below, so it is
        // current whenever whetherPoints makes it visible.
        holder.pointSwitchView.setText(String.format(context.getString(R.string.switch_point), goods.get(position).getPoints()));
        if (goods.get(position).getWhetherPoints() == 1) {
            holder.pointSwitchView.setVisibility(View.VISIBLE);
        } else {
            holder.pointSwitchView.setVisibility(View.GONE);
        }
        // whetherPointsOrder is checked apart from whetherPoints, so a row can show the bottom
        // layout without the point-switch text, or the reverse.
        if (goods.get(position).getWhetherPointsOrder() == 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the row's child views, fetched by id once in the constructor, so each bind writes to
     * these fields instead of searching the row again.
     */
    public static class OrderDetailViewHolder extends CachedViewHolder {


        private ImageView iconView;
        private TextView nameView;
        private MoneyTextView priceView;
        private ImageView refundIconView;
        private TextView refundView;
        private LinearLayout refundLayout;
        private TextView countView;
        private TextView pointSwitchView;
        private LinearLayout bottomLayout;
        private TextView sizeView;

        private OrderDetailViewHolder(View itemView) {
            super(itemView);

            iconView = getView(R.id.img_goods_icon);
            nameView = getView(R.id.tv_name);
            priceView = getView(R.id.mtv_price);
            refundIconView = getView(R.id.img_refund);
            refundView = getView(R.id.tv_refund);
            refundLayout = getView(R.id.ll_refund);
            countView = getView(R.id.tv_count);
            pointSwitchView = getView(R.id.tv_switch_point);
            bottomLayout = getView(R.id.ll_bottom);
            sizeView = getView(R.id.tv_size);
        }
    }
}

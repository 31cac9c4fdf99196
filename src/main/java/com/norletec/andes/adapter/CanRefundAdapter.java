/*
 * Lists orders that can be refunded, one row per GetCanRefundListResponse, and opens the refund
 * request screen from each row's button. onCreateViewHolder inflates a CanRefundHolder, and
 * onBindViewHolder passes it to bindListeners. bindListeners loads the goods image with Glide,
 * fills the text fields and price, and wires the button. The button hands the whole item to
 * ApplyRefundDetailActivity through an Intent. The list is used directly, so it must be non-null
 * and the adapter notified after it changes.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.main.my.ApplyRefundDetailActivity;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class CanRefundAdapter extends ItemClickAdapter {
    public List<GetCanRefundListResponse> items = null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public CanRefundAdapter(Context context, List<GetCanRefundListResponse> orderResponse) {
        this.items = orderResponse;
        this.context = context;
    }

    public CanRefundHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_can_refund_item, viewGroup, false);
        return new CanRefundHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, final int position) {
        super.bindListeners(cvh, position);
        CanRefundHolder holder = (CanRefundHolder) cvh;
        final GetCanRefundListResponse response = items.get(position);
        // The stored image path goes through toAbsoluteUrl before Glide loads it into the row's
        // image view.
        Glide.with(context).load(StringUtils.toAbsoluteUrl(response.getGoodsImage())).into(holder.goodsImage);
        holder.goodsNameView.setText(response.getGoodsName());
        holder.orderNumberView.setText(response.getOrderNo());
        holder.quantityView.setText(String.valueOf(response.getGoodsNum()));
        holder.sizeView.setText(response.getGoodsAttribute());
        holder.orderTimeView.setText(response.getOrderTime());
        // Reads the same item that response already holds.
        holder.priceView.setMoney(items.get(position).getGoodsPrice());

        // A new listener is set on every bind, so a recycled holder's button always refers to the
        // row it was last bound to.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApplyRefundDetailActivity.class);
                // The index is captured at bind time, so if the list changes without a rebind, the
                // click reads whatever item now sits there. Passing the item through putExtra
                // requires its type to be Serializable or Parcelable.
                intent.putExtra("intent_order_detail", items.get(position));
                // The activity is started from the adapter's context without task flags, so that
                // context is expected to be an Activity.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CanRefundHolder extends CachedViewHolder {
        /**
         * Each getView call here runs after super(v), once the holder has its view.
         */
        private ImageView goodsImage = getView(R.id.img_goods_icon); // 商品图片
        private TextView goodsNameView = getView(R.id.tv_goods_name); // 商品名称
        private TextView orderNumberView = getView(R.id.tv_order_number); // 订单编号
        private MoneyTextView priceView = getView(R.id.mtv_price); // 价格
        private TextView orderTimeView = getView(R.id.tv_order_time); // 订单时间
        private TextView sizeView = getView(R.id.tv_size); // 尺寸
        private TextView quantityView = getView(R.id.tv_quantity); // 数量
        private Button refundButton = getView(R.id.btn_apply_refund); // 申请退款

        private CanRefundHolder(View v) {
            super(v);
        }
    }
}

/*
 * Lists refund records with the goods image, order number, goods name, attribute, total price and
 * refund state, using a holder that finds its views once when it is created. onBindViewHolder
 * fills the holder from the record at that position and shows the cancel button only for status 1.
 * A tap on that button passes the button and the row position to OnItemActionListener.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;

/**
 * 退款申请记录；退款中的记录可撤销申请
 */
public class RefundRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GetCanRefundListResponse> items;
    private Context context;
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }

    public RefundRecordAdapter(Context context, List<GetCanRefundListResponse> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RefundRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refund_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RefundRecordHolder h = (RefundRecordHolder) holder;
        GetCanRefundListResponse record = items.get(position);
        Glide.with(context).load(StringUtils.toAbsoluteUrl(record.getGoodsImage())).into(h.goodsImage);
        // getString with a format argument writes the order number into order_number_str.
        h.orderNumberView.setText(context.getString(R.string.order_number_str, record.getOrderNo()));
        h.goodsNameView.setText(record.getGoodsName());
        h.sizeView.setText(record.getGoodsAttribute());
        h.priceView.setMoney(record.getGoodsTotalPrice());
        // Status 1 maps to refunding, 2 to had_refund, and any other value to had_cancel_refund.
        h.stateView.setText(record.getRefundStatus() == 1 ? R.string.refunding : record.getRefundStatus() == 2 ? R.string.had_refund : R.string.had_cancel_refund);
        // Hidden for every status but 1; the click listener below is attached either way.
        h.cancelButton.setVisibility(record.getRefundStatus() == 1 ? View.VISIBLE : View.GONE);
        h.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the button view along with the position captured at bind time.
                listener.onItemAction(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Field initializers run after super(v) returns, so each getView call happens once the base
     * holder has the row view, and each lookup happens once per holder rather than on every bind.
     */
    static class RefundRecordHolder extends CachedViewHolder {
        private ImageView goodsImage = getView(R.id.img_goods_icon);
        private TextView orderNumberView = getView(R.id.tv_order_number);
        private TextView goodsNameView = getView(R.id.tv_goods_name);
        private TextView sizeView = getView(R.id.tv_size);
        private MoneyTextView priceView = getView(R.id.mtv_price);
        private TextView stateView = getView(R.id.tv_state);
        private Button cancelButton = getView(R.id.btn_cancel_apply);

        RefundRecordHolder(View v) {
            super(v);
        }
    }
}

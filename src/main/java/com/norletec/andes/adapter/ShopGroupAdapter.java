/*
 * Feeds the GroupedAdapter base with group and child counts, per-part layout ids and bind
 * callbacks for a list of OrderShipment groups. Headers and footers are on for every group, and
 * each group uses the same three layouts. Child rows read from the group's confirmations, show the
 * goods, a points checkbox and a FlowLayout of hint tags, and report checkbox clicks through
 * OnCheckChangeListener with the group and child position.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.bean.OrderShipment;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.groupedadapter.adapter.GroupedAdapter;
import com.norletec.andes.widget.groupedadapter.holder.GroupedViewHolder;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderConfirmResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * Order confirmation list grouped by shipment: every group has a header with its storage name, a footer
 * with its delivery cost, and one child row per OrderConfirmResponse.
 */
public class ShopGroupAdapter extends GroupedAdapter {
    private Context context;
    private List<OrderShipment> groups;
    private OnCheckChangeListener listener;

    public ShopGroupAdapter(Context context, List<OrderShipment> groups, OnCheckChangeListener listener) {
        super(context);
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // A null group list gives zero groups, so no child counts or binds are asked for.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildCount(int groupPos) {
        // A group whose confirmations are null counts as empty, but hasHeader and hasFooter still
        // return true, so its header and footer still show.
        List<OrderConfirmResponse> confirmations = groups.get(groupPos).getConfirmations();
        return confirmations == null ? 0 : confirmations.size();
    }

    @Override
    public boolean hasHeader(int groupPos) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPos) {
        return true;
    }

    @Override
    public void bindHead(GroupedViewHolder holder, int groupPos) {
        OrderShipment group = groups.get(groupPos);
        ImageView imgView = holder.getView(R.id.img_brand);
        TextView tvBrandName = holder.getView(R.id.tv_brand);
        // Only the storage name is written to the brand header; the image view is looked up but left as
        // it is.
        tvBrandName.setText(group.getStorageName());
    }

    @Override
    public void bindFooter(GroupedViewHolder holder, int groupPos) {
        OrderShipment group = groups.get(groupPos);
        // The footer text is cleared first, so with no logistics on the group a recycled footer
        // shows nothing.
        TextView expressCoastView = holder.getView(R.id.tv_express_coast);
        expressCoastView.setText("");
        if (group.getLogistics() != null) {
            // logisticsType 0 shows the logistics name with its cost; 1 shows the name with the
            // pinkage text; any other value shows the name with the get_pay text, the last two
            // through the express_select2 format.
            if (group.getLogistics().getLogisticsType() == 0) {
                expressCoastView.setText(String.format(context.getString(R.string.express_select), group.getLogistics().getLogisticsName(),
                        group.getLogistics().getLogisticsCost()));
            } else if (group.getLogistics().getLogisticsType() == 1) {
                expressCoastView.setText(String.format(context.getString(R.string.express_select2), group.getLogistics().getLogisticsName(),
                        context.getString(R.string.pinkage)));
            } else {
                expressCoastView.setText(String.format(context.getString(R.string.express_select2), group.getLogistics().getLogisticsName(),
                        context.getString(R.string.get_pay)));
            }
        }
    }

    @Override
    public void bindChild(final GroupedViewHolder holder, final int groupPos, final int childPos) {
        final OrderConfirmResponse confirmation = groups.get(groupPos).getConfirmations().get(childPos);
        TextView countView = holder.getView(R.id.tv_count);
        ImageView goodsImgView = holder.getView(R.id.img_goods_icon);
        TextView goodsNameView = holder.getView(R.id.tv_name);
        TextView goodsKindView = holder.getView(R.id.tv_size);
        TextView switchPointView = holder.getView(R.id.tv_switch_point);
        RelativeLayout switchPointLayout = holder.getView(R.id.rl_point_switch);
        MoneyTextView goodsPriceView = holder.getView(R.id.mtv_price);
        FlowLayout hintLayout = holder.getView(R.id.fl_hint);
        final CheckBox checkBox = holder.getView(R.id.cb_sel);
        // The checkbox shows only when whetherPoints is 1, while its checked state follows
        // whetherPointsOrder; the adapter never writes a click back to the model, so after a
        // rebind the box shows whatever whetherPointsOrder then holds.
        checkBox.setVisibility(confirmation.getGoodsInfo().getWhetherPoints() == 1 ? View.VISIBLE : View.GONE);
        checkBox.setChecked(confirmation.getGoodsInfo().getWhetherPointsOrder() == 1);
        if (listener != null) {
            // isChecked is read inside the click, after the box has toggled, so the listener gets
            // the new state together with the positions captured at this bind.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCheckChanged(view, checkBox.isChecked(), groupPos, childPos);
                }
            });
        }
        countView.setText(String.format(context.getResources().getString(R.string.x_count_), confirmation.getGoodsNum()));
        Glide.with(context).load(StringUtils.toAbsoluteUrl(confirmation.getGoodsInfo().getMainImage())).into(goodsImgView);
        goodsNameView.setText(confirmation.getGoodsInfo().getGoodsName());
        goodsKindView.setText(confirmation.getGoodsAttribute());
        goodsPriceView.setMoney(confirmation.getGoodsInfo().getShowPrice());
        // The point text is filled even when the layout below ends up hidden.
        switchPointView.setText(String.format(context.getString(R.string.switch_point), confirmation.getGoodsInfo().getPoints()));
        if (confirmation.getGoodsInfo().getWhetherPoints() == 1) {
            switchPointLayout.setVisibility(View.VISIBLE);
        } else {
            switchPointLayout.setVisibility(View.GONE);
        }
        // Clears tags left from a recycled row before adding up to three new ones, in the order of
        // the checks below.
        hintLayout.removeAllViews();
        if (confirmation.getGoodsInfo().getCanGetPoint() != 0) {
            addHintView(context.getString(R.string.detail_ji), String.format(context.getString(R.string.buy_send_point), confirmation.getGoodsInfo().getCanGetPoint()), hintLayout);
        }
        if (confirmation.getGoodsInfo().getWhetherBlancePay() == 1) {
            addHintView(context.getString(R.string.detail_yu), context.getString(R.string.can_balance_pay), hintLayout);
        }
        // The third tag needs both whetherPoints 1 and a nonzero points value, e.g. whetherPoints
        // 1 with points 0 shows the switch layout but no tag.
        if (confirmation.getGoodsInfo().getWhetherPoints() == 1 && confirmation.getGoodsInfo().getPoints() != 0) {
            addHintView(context.getString(R.string.detail_dui), context.getString(R.string.can_point_pay), hintLayout);
        }
    }

    /**
     * All three layout methods ignore groupPos, so every group shares one header, one footer and
     * one child layout.
     */
    @Override
    public int getHeadLayoutId(int groupPos) {
        return R.layout.adapter_head_order_confirm;
    }

    @Override
    public int getFooterLayoutId(int groupPos) {
        return R.layout.adapter_footer_order_confirm;
    }

    @Override
    public int getChildLayoutId(int groupPos) {
        return R.layout.adapter_order_confirm;
    }

    /**
     * Inflates a tag without a parent and appends it to the FlowLayout, so tags appear in the
     * order addHintView is called.
     */
    private void addHintView(String title, String hint, FlowLayout hintLayout) {
        View subView = LayoutInflater.from(context).inflate(R.layout.layout_shop_hint, null);
        TextView titleView = subView.findViewById(R.id.tv_hint_title);
        TextView hintView = subView.findViewById(R.id.tv_hint_content);
        titleView.setText(title);
        hintView.setText(hint);
        hintLayout.addView(subView);
    }

    /**
     * isChecked is the box's state after the click; groupPos and childPos locate the
     * OrderConfirmResponse within the groups list.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(View view, boolean isChecked, int groupPos, int childPos);
    }
}

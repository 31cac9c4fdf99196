/*
 * Lists delivery options as selectable rows, each showing a LogisticsListResponse's name and a
 * price text chosen by its logistics type. Only one row at a time is marked selected, and it is
 * tracked by selectedPosition. selectedPosition starts at 0, so the first row is selected before
 * any choice is made. Callers read the selection with getSelectedPosition and change it with
 * setSelectedPosition.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class DeliveryListAdapter extends ItemClickAdapter {

    private Context context;

    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinding every row clears the old selection and shows the new one. The position is not
     * range-checked, so a value outside the list leaves no row selected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class DeliveryListHolder extends CachedViewHolder {
        private TextView name = getView(R.id.tv_name);
        private TextView money = getView(R.id.tv_money);
        private RelativeLayout content = getView(R.id.rl_content);

        private DeliveryListHolder(View view) {
            super(view);
        }
    }

    public List<LogisticsListResponse> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindListeners((CachedViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public DeliveryListAdapter(Context context,List<LogisticsListResponse> logisticsList) {
        this.context = context;
        this.items = logisticsList;
    }

    public DeliveryListHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_delivery_list, parent, false);
        return new DeliveryListHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final DeliveryListHolder h = (DeliveryListHolder) holder;

        // Both branches set the selected state because holders are recycled and may still carry
        // the state from another row.
        if (position == selectedPosition) {
            h.content.setSelected(true);
        } else {
            h.content.setSelected(false);
        }

        h.name.setText(items.get(position).getLogisticsName());
        
        // Type 0 shows the cost through the express_price_ format, type 1 shows the pinkage text,
        // and any other type shows the get_pay text.
        if (items.get(position).getLogisticsType() == 0) { //普通快递
            h.money.setText(String.format(context.getString(R.string.express_price_), items.get(position).getLogisticsCost()));
        } else if (items.get(position).getLogisticsType() == 1) { //免邮
            h.money.setText(context.getString(R.string.pinkage));
        } else {
            h.money.setText(context.getString(R.string.get_pay));
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because it is read here without a
        // check.
        return items.size();
    }
}

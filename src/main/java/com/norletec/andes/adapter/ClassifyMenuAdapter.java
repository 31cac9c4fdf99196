/*
 * Shows goods categories as a menu list and highlights one row. The highlighted index lives in
 * selectedPosition, which starts at 0. setSelectedPosition stores a new index and rebinds every
 * row. bindListeners compares each row's position with that index to set the row layout's selected
 * state and a bold or normal name. Payload binds skip bindListeners and go to the superclass's
 * three-argument onBindViewHolder.
 */
package com.norletec.andes.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsTypeResponse;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class ClassifyMenuAdapter extends ItemClickAdapter {
    private List<GoodsTypeResponse> items = null;
    /**
     * Not range-checked; an index that matches no row leaves every row unselected.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithPayloads((CachedViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ClassifyMenuAdapter(List<GoodsTypeResponse> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

    public ClassifyMenuHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_classify_menu, viewGroup, false);
        return new ClassifyMenuHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        super.bindListeners(cvh, position);
        ClassifyMenuHolder holder = (ClassifyMenuHolder) cvh;

        // Shows each category's attribute type name; the list must be non-null, since getItemCount
        // and this line read it directly.
        holder.nameView.setText(items.get(position).getAttributeTypeName());

        LogHelper.logWarning("selectedPosition==" + selectedPosition);
        // Both branches set state because holders are recycled, and a holder last bound as the
        // selected row must be cleared.
        if (position == selectedPosition) {
            holder.itemLayout.setSelected(true);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemLayout.setSelected(false);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Payload binds do not run bindListeners in this class.
     */
    public void bindWithPayloads(CachedViewHolder cvh, int position, List<Object> payloads) {
        super.onBindViewHolder(cvh, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the name text and row layout; getView runs in field initializers, after super(v) has
     * set the view.
     */
    public static class ClassifyMenuHolder extends CachedViewHolder {
        private TextView nameView = getView(R.id.tv_name);
        private RelativeLayout itemLayout = getView(R.id.rl_item);

        private ClassifyMenuHolder(View v) {
            super(v);
        }
    }
}

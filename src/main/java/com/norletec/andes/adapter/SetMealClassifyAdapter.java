/*
 * Shows set-meal columns as a selectable menu, reusing the adapter_classify_menu row layout with
 * SetMealResponse data. setSelectedPosition updates selectedPosition, which starts at 0, and
 * triggers a full rebind. bindListeners then gives the matching row the selected state and a bold
 * name, and resets every other row to normal. Payload binds go to the superclass's three-argument
 * onBindViewHolder.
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
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class SetMealClassifyAdapter extends ItemClickAdapter {
    private List<SetMealResponse> items = null;
    /**
     * Index into items of the highlighted row; any value with no matching position highlights
     * nothing.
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

    public SetMealClassifyAdapter(List<SetMealResponse> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding everything redraws both the previously and the newly selected row.
        notifyDataSetChanged();
    }

    public SetMealClassifyHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_classify_menu, viewGroup, false);
        return new SetMealClassifyHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        super.bindListeners(cvh, position);
        SetMealClassifyHolder holder = (SetMealClassifyHolder) cvh;

        // Shows the column name, the same field ComboListAdapter displays.
        holder.nameView.setText(items.get(position).getColumnName());

        LogHelper.logWarning("selectedPosition==" + selectedPosition);
        // Both branches run on every bind so a recycled holder never keeps a stale highlight.
        if (position == selectedPosition) {
            holder.itemLayout.setSelected(true);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemLayout.setSelected(false);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Payload binds do not reach bindListeners in this class.
     */
    public void bindWithPayloads(CachedViewHolder cvh, int position, List<Object> payloads) {
        super.onBindViewHolder(cvh, position, payloads);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return items.size();
    }

    /**
     * getView runs in field initializers, which execute after super(v) has set the view.
     */
    public static class SetMealClassifyHolder extends CachedViewHolder {
        private TextView nameView = getView(R.id.tv_name);
        private RelativeLayout itemLayout = getView(R.id.rl_item);

        private SetMealClassifyHolder(View v) {
            super(v);
        }
    }
}

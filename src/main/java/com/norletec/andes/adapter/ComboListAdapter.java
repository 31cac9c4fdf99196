/*
 * Shows set-meal columns as a numbered list, one row per SetMealResponse. bindListeners writes the
 * column name into a GradientTextView and a 1-based number into the position view. It also sets
 * the row's top margin so that only the first row sits flush. getItemCount treats a null list as
 * empty.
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
import com.norletec.andes.widget.GradientTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class ComboListAdapter extends ItemClickAdapter {
    public List<SetMealResponse> items = null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ComboListAdapter(Context context, List<SetMealResponse> mealResponses) {
        this.items = mealResponses;
        this.context = context;
    }

    public ComboListHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_combo_item_list, viewGroup, false);
        return new ComboListHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        super.bindListeners(cvh, position);
        ComboListHolder holder = (ComboListHolder) cvh;
        holder.nameView.setText(items.get(position).getColumnName());
        // Positions are 0-based, so the third row shows "3".
        holder.positionView.setText(String.valueOf(position+1));
        // The cast requires rl_combo_1 to sit inside a RelativeLayout in adapter_combo_item_list.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // Both branches set the margin because recycled holders keep their old layout params; a
        // holder moved from row 0 would otherwise keep a margin of 0.
        if (position == 0) {
            params.topMargin = 0;
        } else {
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.d_20);
        }
        // Re-applying the params makes the view lay out again with the new margin.
        holder.itemLayout.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ComboListHolder extends CachedViewHolder {
        private GradientTextView nameView = getView(R.id.tv_name);
        private TextView positionView = getView(R.id.tv_position);
        private RelativeLayout itemLayout = getView(R.id.rl_combo_1);

        private ComboListHolder(View v) {
            super(v);
        }
    }
}

/*
 * Shows a list of SetMealResponse combos, and each row holds a title, a logo and a nested
 * RecyclerView of that combo's column list. The list comes from the constructor and is read on
 * every bind and count, so it must not be null. Each bind builds a fresh LinearLayoutManager and
 * ComboListAdapter for the nested list. It also wires the nested item click to open
 * ColumnGoodsListActivity for the tapped column.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.main.product.ColumnGoodsListActivity;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class ComboListAdapter2 extends ItemClickAdapter {

    private Context context;

    public ComboListAdapter2(Context context,List<SetMealResponse>mealList) {
        // The caller's list reference is kept, so later changes to that list appear after the next
        // notify.
        this.items = mealList;
        this.context = context;
    }

    public static class ComboListHolder extends CachedViewHolder {
        private LinearLayout content = getView(R.id.ll_content);
        private ImageView icon = getView(R.id.img_icon);
        private TextView title = getView(R.id.tv_title);
        private RecyclerView comboItems = getView(R.id.rv_combo_item);

        private ComboListHolder(View view) {
            super(view);
        }
    }

    public List<SetMealResponse> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindListeners((CachedViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public ComboListHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_combo_list, parent, false);
        return new ComboListHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final ComboListHolder h = (ComboListHolder) holder;

        // A new layout manager and a new nested adapter are created on every bind, so a recycled
        // row drops the nested adapter it showed before.
        h.comboItems.setLayoutManager(new LinearLayoutManager(context));
        ComboListAdapter adapter=new ComboListAdapter(context,items.get(position).getColumnResList());

        // position is the outer combo row and pos is the tapped nested row. Both index into items
        // when the tap happens, so the extras reflect the list at tap time.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(context, ColumnGoodsListActivity.class);
                // The extras carry the tapped column's id, name and main image under these string
                // keys.
                intent.putExtra("intent_column_id",items.get(position).getColumnResList().get(pos).getId());
                intent.putExtra("intent_column_name",items.get(position).getColumnResList().get(pos).getColumnName());
                LogHelper.logWarning("mainImage=="+items.get(position).getMainImage());
                intent.putExtra("key_column_img",items.get(position).getColumnResList().get(pos).getMainImage());
                context.startActivity(intent);
            }
        });
        h.comboItems.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        h.title.setText(items.get(position).getColumnName());

        Glide.with(context)
                .load(StringUtils.toAbsoluteUrl(items.get(position).getColumnLogo()))
                .into(h.icon);
        h.itemView.invalidate();

    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor's list must be non-null.
        return items.size();
    }
}

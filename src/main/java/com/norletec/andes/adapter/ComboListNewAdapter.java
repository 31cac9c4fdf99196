/*
 * Shows combos as cards. Each card has a name, a main image, a choice caption, a buy button and a
 * horizontal strip of the combo's columns. Binding reuses the strip's ComboItemAdapter once a
 * holder has one, refills its list from the combo's column list and notifies it. Styling then
 * depends on position: the last card gets a bottom margin, and the name background cycles through
 * three drawables. The buy button opens ComboClassifyActivity with the whole combo list and the
 * tapped position.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.main.combo.ComboClassifyActivity;
import com.norletec.andes.widget.RoundImageView;

import java.io.Serializable;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class ComboListNewAdapter extends ItemClickAdapter {

    private Context context;

    public ComboListNewAdapter(Context context, List<SetMealResponse> mealList) {
        this.items = mealList;
        this.context = context;
    }

    public static class ComboListNewHolder extends CachedViewHolder {
        private LinearLayout content = getView(R.id.ll_content);
        private LinearLayout item = getView(R.id.ll_item);
        private LinearLayout buy = getView(R.id.ll_buy);
        private RoundImageView image = getView(R.id.riv_img);
        private TextView name = getView(R.id.tv_name);
        private TextView selectName = getView(R.id.tv_name_select);
        private RecyclerView comboItems = getView(R.id.rv_combo_item);

        private ComboListNewHolder(View view) {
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

    public ComboListNewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_combo_list_new, parent, false);
        return new ComboListNewHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final ComboListNewHolder h = (ComboListNewHolder) holder;

        // A recycled holder already carries the ComboItemAdapter set below, so the layout manager
        // and adapter are created only the first time a holder is bound.
        ComboItemAdapter adapter = (ComboItemAdapter) h.comboItems.getAdapter();
        if (adapter == null) {
            // One span in horizontal orientation lays the columns out in a single row that scrolls
            // sideways.
            GridLayoutManager manager = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
            h.comboItems.setLayoutManager(manager);
            adapter = new ComboItemAdapter(context);

            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {

                }
            });

            h.comboItems.setAdapter(adapter);
        }

        // Clearing first drops the columns of whichever combo this holder showed before. The
        // combo's column list is copied into the nested adapter's own ArrayList rather than shared
        // with it.
        adapter.items.clear();
        adapter.items.addAll(items.get(position).getColumnResList());

        adapter.notifyDataSetChanged();

        h.name.setText(items.get(position).getColumnName());
        // The combo_choice string is used as a format pattern that takes the combo name.
        h.selectName.setText(String.format(context.getString(R.string.combo_choice), items.get(position).getColumnName()));

        Glide.with(context)
                .load(StringUtils.toAbsoluteUrl(items.get(position).getMainImage()))
                .into(h.image);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.item.getLayoutParams();
        // The margin is set on both branches because holders are recycled. Without the else
        // branch, a holder that was once the last card would keep the d_50 margin when reused in
        // the middle of the list.
        if (items.size() > 0 && position == items.size() - 1){
            params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.d_50);
        }else {
            params.bottomMargin = 0;
        }

        // The position is stored as a tag and read back in onClick, so a tap uses the position
        // from the holder's latest bind.
        h.buy.setTag(R.id.position, position);
        h.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComboClassifyActivity.class);
                // The cast requires the list's runtime class to be Serializable; otherwise a
                // ClassCastException is thrown when the button is tapped.
                intent.putExtra("key_combo_list", (Serializable) items);
                intent.putExtra("intent_position", ((Integer) v.getTag(R.id.position)).intValue());
                context.startActivity(intent);
            }
        });

        // For example, position 4 gives 4 % 3 = 1 and gets package_item_text2, while positions 0,
        // 3 and 6 all get package_item_text1.
        int i = position % 3;
        if (i == 0) {
            h.name.setBackgroundResource(R.drawable.package_item_text1);
        } else if (i == 1) {
            h.name.setBackgroundResource(R.drawable.package_item_text2);
        } else {
            h.name.setBackgroundResource(R.drawable.package_item_text3);
        }

        h.itemView.invalidate();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Supplies the rows of a nested RecyclerView, and each row shows the column name and logo of one
 * SetMealResponse. The adapter starts with its own empty ArrayList, and the owning adapter fills
 * it with clear and addAll and then notifies it. onCreateViewHolder inflates a row through
 * createHolder. onBindViewHolder hands the row to bindListeners, which runs the base binding
 * first, then sets the name and starts a Glide load of the logo.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class ComboItemAdapter extends ItemClickAdapter {

    private Context context;

    public ComboItemAdapter(Context context) {
        // The field initializer that sets items to null runs before this constructor body, so this
        // empty ArrayList is what remains, and callers can add to it at once.
        this.items = new ArrayList<>();
        this.context = context;
    }

    public static class ComboItemHolder extends CachedViewHolder {
        /**
         * Field initializers run after super(view) returns, so getView can already find these
         * views in the inflated row.
         */
        private ImageView icon = getView(R.id.img_icon);
        private TextView name = getView(R.id.tv_item_name);

        private ComboItemHolder(View view) {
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

    public ComboItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_combo_item_new_list, parent, false);
        return new ComboItemHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final ComboItemHolder h = (ComboItemHolder) holder;

        h.name.setText(items.get(position).getColumnName());

        // The logo path is turned into an absolute URL before Glide loads it into the row's icon.
        Glide.with(context)
                .load(StringUtils.toAbsoluteUrl(items.get(position).getColumnLogo()))
                .into(h.icon);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, and the size is logged on every call.
        LogHelper.logWarning("size ==" + (items == null ? 0 : items.size()));
        return items == null ? 0 : items.size();
    }
}

/*
 * Shows the home page column entries as logo-and-name cells, one per HomeColumnResponse, sized so
 * five cells span the screen width less a fixed margin. Cells get that width when created; binding
 * only loads the logo from its absolute URL and sets the name.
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

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeColumnResponse;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class HomeColumnAdapter extends ItemClickAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public List<HomeColumnResponse> columnList = null;

    public HomeColumnAdapter(Context context, List<HomeColumnResponse> list) {
        this.columnList = list;
        this.context = context;
    }
    /**
     * Read in createItemHolder for the margin dimension, so it must be set by the constructor
     * first.
     */
    private Context context;

    public ColumnViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_item_list, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is (screen width − d_48) / 5 with integer division; with a 1080 px screen and a 48
        // px margin each cell is 206 px wide.
        layoutParams.width = (ScreenUtil.getScreenWidth(parent.getContext()) - context.getResources().getDimensionPixelSize(R.dimen.d_48)) / 5;
        view.setLayoutParams(layoutParams);
        return new ColumnViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder holder, int position) {
        super.bindListeners(holder, position);
        ColumnViewHolder viewHolder = (ColumnViewHolder) holder;
        // position must lie within columnList; nothing here checks the bound.
        HomeColumnResponse columnResponse = columnList.get(position);
        Glide.with(viewHolder.logoImage.getContext()).load(StringUtils.toAbsoluteUrl(columnResponse.getColumnLogo())).into(viewHolder.logoImage);
        viewHolder.nameText.setText(columnResponse.getColumnName());
    }

    @Override
    public int getItemCount() {
        return columnList.size();
    }

    public static class ColumnViewHolder extends CachedViewHolder {
        private ImageView logoImage;
        private TextView nameText;

        private ColumnViewHolder(View view) {
            super(view);
            logoImage = getView(R.id.img_item);
            nameText = getView(R.id.tv_name);
        }
    }
}

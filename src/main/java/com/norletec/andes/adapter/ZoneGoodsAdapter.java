/*
 * Lists activity zones, each row with the zone name, a Glide-loaded logo and a nested list of the
 * zone's goods in two columns. onBindViewHolder builds a fresh layout manager and
 * TwoColumnGoodsAdapter for the zone's goods on every bind. It also turns a goods tap into the
 * goods object itself for OnGoodsClickListener.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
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
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ActivityResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 活动专区列表：每个专区是标题、图标和两列的商品
 */
public class ZoneGoodsAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    private Activity activity;
    private List<ActivityResponse> zones;
    private OnGoodsClickListener listener;

    public ZoneGoodsAdapter(Activity activity, List<ActivityResponse> zones, OnGoodsClickListener listener) {
        this.activity = activity;
        this.zones = zones;
        this.listener = listener;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_combo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, int position) {
        // Final so that the click callback below can read this zone's goods list.
        final ActivityResponse zone = zones.get(position);
        holder.<TextView>getView(R.id.tv_title).setText(zone.getColumnName());
        ImageView iconView = holder.getView(R.id.img_icon);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(zone.getColumnLogo())).into(iconView);
        RecyclerView goodsView = holder.getView(R.id.rv_combo_item);
        // A new layout manager and inner adapter on each bind keep a recycled row from showing
        // another zone's goods.
        goodsView.setLayoutManager(new LinearLayoutManager(activity));
        goodsView.setAdapter(new TwoColumnGoodsAdapter(activity, zone.getColumnGoodsList(), new TwoColumnGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int goodsPosition) {
                // The position reported by the inner adapter indexes the zone's goods list, so the
                // listener gets the goods object rather than a number.
                listener.onGoodsClick(zone.getColumnGoodsList().get(goodsPosition));
            }
        }));
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(HomeGoodsResponse goods);
    }
}

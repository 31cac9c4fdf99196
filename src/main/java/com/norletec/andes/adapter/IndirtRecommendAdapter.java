package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;

/**
 * 间接推荐记录的列表，每行一条文字
 */
public class IndirtRecommendAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    private List<String> items;

    public IndirtRecommendAdapter(Activity activity, List<String> items) {
        this.items = items;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_income_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, int position) {
        holder.<TextView>getView(R.id.tv_source).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

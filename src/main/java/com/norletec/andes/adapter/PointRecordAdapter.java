package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;

/**
 * 合伙人积分记录的列表，每行一条文字
 */
public class PointRecordAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    private List<String> items;
    private OnItemClickListener listener;

    public PointRecordAdapter(Activity activity, List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_income_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, final int position) {
        holder.<TextView>getView(R.id.tv_source).setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

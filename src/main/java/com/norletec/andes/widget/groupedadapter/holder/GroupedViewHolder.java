/*
 * Holds one RecyclerView row for the grouped adapter and caches child lookups by view ID, so
 * repeated binds skip findViewById; the text setters return the holder so calls can be chained.
 */
package com.norletec.andes.widget.groupedadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class GroupedViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public GroupedViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    /**
     * Checks the cache first and searches itemView only on a miss. The cast is unchecked, so
     * asking for the wrong view type fails at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }

    public GroupedViewHolder setText(int viewId, String message) {
        TextView textView = getView(viewId);
        textView.setText(message);
        return this;
    }

    public GroupedViewHolder setTextRes(int viewId, int resId) {
        TextView textView = getView(viewId);
        textView.setText(resId);
        return this;
    }
}

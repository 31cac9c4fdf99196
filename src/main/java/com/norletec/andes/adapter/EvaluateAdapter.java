/*
 * Shows evaluation rows, each with a masked phone and the comment text, taken from the
 * CommendListResponse list given at construction. onCreateViewHolder inflates the row, and
 * onBindViewHolder passes it to bindListeners, which fills the two text views.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class EvaluateAdapter extends ItemClickAdapter {

    private Context context;

    public EvaluateAdapter(Context context, List<CommendListResponse> items) {
        this.items = items;
        this.context = context;
    }

    public static class EvaluateHolder extends CachedViewHolder {
        private TextView phone = getView(R.id.tv_phone);
        private TextView comment = getView(R.id.tv_comment_value);

        private EvaluateHolder(View view) {
            super(view);
        }
    }

    public List<CommendListResponse> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindListeners((CachedViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public EvaluateHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_detail_evaluate_list, parent, false);
        return new EvaluateHolder(view);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final EvaluateHolder h = (EvaluateHolder) holder;

        // A position past the end of the list leaves the row's views as they were, and this check
        // is what stops items.get from throwing.
        if (position < items.size()) {
            final CommendListResponse response = items.get(position);
            // The phone is passed through StringUtils.maskMiddle before it is shown.
            h.phone.setText(StringUtils.maskMiddle(response.getPhone()));
            h.comment.setText(response.getCommentContent());
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because it is read here without a
        // check.
        return items.size();
    }
}

/*
 * Shows a list of plain strings as points entries, one per row, each text placed in the row's
 * source view. The last row gets a bottom-rounded background and no divider so the list closes as
 * a card; every other row gets a white background and a divider.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

/**
 * 积分的列表
 */

public class IncomeAdapter extends ItemClickAdapter {
    private Context context;
    private int imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * Each string is one row; an empty list shows nothing.
     */
    public List<String> textList = null;

    public IncomeAdapter(Context context,  List<String> textList) {
        this.textList = textList;
        this.context = context;
        this.imageSize = imageSize;
    }

    public IncomeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_income_item, parent, false);
        return new IncomeViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder holder, int position) {
        super.bindListeners(holder, position);
        IncomeViewHolder viewHolder = (IncomeViewHolder) holder;
        viewHolder.sourceText.setText(textList.get(position));
        //最后一个
        if (position == textList.size() - 1) {
            viewHolder.contentLayout.setBackgroundResource(R.drawable.shape_partner_notify_list_bottom);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return textList.size();
    }

    /**
     * Holds the views of one points entry; the entry's text goes into the source view.
     */
    public static class IncomeViewHolder extends CachedViewHolder {
        private TextView   timeText, sourceText,scoresText ;
        private LinearLayout contentLayout;
        /**
         * Separator below the row, hidden only on the last one.
         */
        private View divider ;

        private IncomeViewHolder(View view) {
            super(view);
            timeText = getView(R.id.tv_time);
            sourceText = getView(R.id.tv_source);
            scoresText = getView(R.id.tv_scores);
            contentLayout = getView(R.id.ll_content);

            divider = getView(R.id.v_divide) ;
        }
    }
}

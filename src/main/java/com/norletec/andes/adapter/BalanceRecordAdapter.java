/*
 * Shows member points records in a list, one row per MemberPointsDetailResponse passed to the
 * constructor. RecyclerView calls onCreateViewHolder, which inflates a BalanceRecordHolder, and
 * then onBindViewHolder, which hands the holder to bindListeners. bindListeners fills the row's
 * time, source text, type label and signed amount. The Context is kept for string resources and
 * for SourceTextUtil. The list is read on every bind and count, so it must be non-null and changed
 * before the adapter is notified.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.util.SourceTextUtil;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class BalanceRecordAdapter extends ItemClickAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show on the next bind.
     */
    public List<MemberPointsDetailResponse> items = null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public BalanceRecordAdapter(Context context, List<MemberPointsDetailResponse> response) {
        this.items = response;
        this.context = context;
    }

    public BalanceRecordAdapter.BalanceRecordHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_balance_record_item, viewGroup, false);
        return new BalanceRecordAdapter.BalanceRecordHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        super.bindListeners(cvh, position);
        BalanceRecordAdapter.BalanceRecordHolder holder = (BalanceRecordAdapter.BalanceRecordHolder) cvh;
        MemberPointsDetailResponse response = items.get(position);
        holder.timeView.setText(DateUtils.formatDateTimeMinute(response.getAddTime()));
        holder.actionView.setText(SourceTextUtil.getSourceText(context,response.getAddSource()));
        holder.sourceView.setText(getPropertyTypeLabel(response.getPropertyType()));
        String scoreString = "";
        // Only positive amounts get a "+" added here; zero and negative amounts are shown as the
        // cast or formatter renders them.
        if (response.getPropertyAmount() > 0) {
            scoreString += "+";
        }
        // Type 1 is shown as a whole number, and the cast to long drops any fraction, so an amount
        // of 12.7 would show as "+12". Every other type goes through formatMoney.
        if (response.getPropertyType() == 1) {
            scoreString += String.valueOf((long) response.getPropertyAmount());
        } else {
            scoreString += StringUtils.formatMoney(response.getPropertyAmount(), true, true);
        }
        holder.scoreView.setText(scoreString);
    }

    /**
     * Type 3 maps to R.string.balance and type 1 to R.string.coast_point. Every other value,
     * including unknown ones, falls through to R.string.crash_point.
     */
    private String getPropertyTypeLabel(int type) {
        if (type == 3) {
            return  context.getResources().getString(R.string.balance);
        } else if (type == 1) {
            return  context.getResources().getString(R.string.coast_point);
        } else {
            return  context.getResources().getString(R.string.crash_point);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BalanceRecordHolder extends CachedViewHolder {
        /**
         * Field initializers run after super(v) returns, so each getView lookup sees the holder's
         * inflated view.
         */
        private TextView timeView = getView(R.id.tv_time); // 时间
        private TextView actionView = getView(R.id.tv_action); // 行为
        private TextView sourceView = getView(R.id.tv_source); // 来源
        private TextView scoreView = getView(R.id.tv_scores); // 积分

        private BalanceRecordHolder(View v) {
            super(v);
        }
    }
}

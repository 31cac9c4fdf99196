/*
 * Lists point records, one row each, showing the time to the minute, a text for where the points
 * came from, the order total, and the signed point amount. Rows use the balance record layout and
 * take every value from the PointListResponse at that position.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.util.SourceTextUtil;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.PointListResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 积分记录：收入带“+”，支出的金额本身为负
 */
public class PointRecordAdapter2 extends RecyclerView.Adapter<CachedViewHolder> {
    private Activity activity;
    private List<PointListResponse> points;

    public PointRecordAdapter2(Activity activity, List<PointListResponse> points, int type) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the balance record row, whose four text views carry the time, action, source and
        // score.
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_balance_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CachedViewHolder holder, int position) {
        PointListResponse point = points.get(position);
        holder.<TextView>getView(R.id.tv_time).setText(DateUtils.formatDateTimeMinute(point.getInvitationTime()));
        // SourceTextUtil maps the record's source code to the text shown, using the activity to
        // read resources.
        holder.<TextView>getView(R.id.tv_action).setText(SourceTextUtil.getSourceText(activity, point.getAddSource()));
        // StringUtils formats the order total as money, and the result fills the order_money
        // format string.
        holder.<TextView>getView(R.id.tv_source).setText(String.format(activity.getString(R.string.order_money), StringUtils.formatMoney(point.getOrderTotalAmount(), true, true)));
        // A positive amount gets a leading '+', a negative one keeps the minus sign from its own
        // string form, and zero gets no sign.
        holder.<TextView>getView(R.id.tv_scores).setText((point.getPropertyAmount() > 0 ? "+" : "") + point.getPropertyAmount());
    }

    @Override
    public int getItemCount() {
        return points.size();
    }
}

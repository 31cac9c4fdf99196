/*
 * Reuses the balance record rows for member point records. After the parent has bound a row, it
 * replaces the source text for property types 4, 5 and 6 with the name of that point kind.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberPointsDetailResponse;

/**
 * 积分明细：服务积分（4）、鑫豆（5）、联盟积分（6）的记录写出自己的种类，其余同余额明细
 */
public class PointsDetailAdapter extends BalanceRecordAdapter {

    public PointsDetailAdapter(Context context, List<MemberPointsDetailResponse> response) {
        super(context, response);
    }

    @Override
    public void bindListeners(CachedViewHolder holder, int position) {
        // The parent binds first so the text set below overwrites its source text; records of any
        // other type keep what the parent wrote.
        super.bindListeners(holder, position);
        int type = items.get(position).getPropertyType();
        if (type == 4) {
            holder.<TextView>getView(R.id.tv_source).setText(R.string.service_point);
        } else if (type == 5) {
            holder.<TextView>getView(R.id.tv_source).setText(R.string.xin_bean);
        } else if (type == 6) {
            holder.<TextView>getView(R.id.tv_source).setText(R.string.league_points);
        }
    }
}

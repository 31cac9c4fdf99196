/*
 * A bottom dialog that explains a transaction record. It shows each of three explanation sections
 * only when detailText contains the matching string resource. The finish button dismisses it, and
 * back or an outside touch also cancel it.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

/**
 * 功能：交易明细说明弹窗
 */

public class DetailExplainDialog extends BaseCircleDialog{
    private String detailText;

    public static DetailExplainDialog newInstance(String text) {
        DetailExplainDialog dialog = new DetailExplainDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.detailText = text;
        dialog.setWidth(1f);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_detail_explain, parent, false);
    }
    private LinearLayout pointLayout;
    private LinearLayout balanceLayout;
    private LinearLayout pointPayLayout;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        pointLayout = (LinearLayout) contentView.findViewById(R.id.ll_get_point);
        balanceLayout = (LinearLayout) contentView.findViewById(R.id.ll_balance_pay);
        pointPayLayout = (LinearLayout) contentView.findViewById(R.id.ll_point_pay);
        // When detailText is null or empty, no visibility is changed, so all three sections keep
        // their layout defaults.
        if (!TextUtils.isEmpty(detailText)){
            // Each check is an independent substring test, so one text can show several sections
            // at once.
            if (detailText.contains(getString(R.string.detail_ji))){
                pointLayout.setVisibility(View.VISIBLE);
            }else{
                pointLayout.setVisibility(View.GONE);
            }

            if (detailText.contains(getString(R.string.detail_yu))){
                balanceLayout.setVisibility(View.VISIBLE);
            }else{
                balanceLayout.setVisibility(View.GONE);
            }

            if (detailText.contains(getString(R.string.detail_dui))){
                pointPayLayout.setVisibility(View.VISIBLE);
            }else{
                pointPayLayout.setVisibility(View.GONE);
            }
        }
        contentView.findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

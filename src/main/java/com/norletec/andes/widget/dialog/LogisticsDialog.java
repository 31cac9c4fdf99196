/*
 * A plain Dialog that lists delivery options in a RecyclerView. The constructor stores the
 * activity, list and listener, and onCreate inflates the layout, sizes the window and attaches a
 * DeliveryListAdapter. Tapping a row marks it as the adapter's selected position. Confirming
 * dismisses the dialog and hands that position and its list entry to the listener.
 */
package com.norletec.andes.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.norletec.andes.R;
import com.norletec.andes.adapter.DeliveryListAdapter;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

/**
 * 功能：物流列表dialog
 */

public class LogisticsDialog extends Dialog implements View.OnClickListener {

    private DeliveryListener listener;
    private Button cancelButton;
    private Button confirmButton;
    private RecyclerView deliveryList;
    private DeliveryListAdapter adapter;
    private Activity activity;
    private List<LogisticsListResponse> logisticsList;

    public LogisticsDialog(Activity activity, List<LogisticsListResponse> logisticsList, DeliveryListener listener) {
        super(activity, R.style.MyDialogTheme);
        this.listener = listener;
        this.activity = activity;
        this.logisticsList = logisticsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delivery_method);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        confirmButton = (Button) findViewById(R.id.bt_sure);
        deliveryList = (RecyclerView) findViewById(R.id.rv_delivery);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        adjustWindow();
        setCanceledOnTouchOutside(true);
        deliveryList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DeliveryListAdapter(activity, logisticsList);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Selection lives only in the adapter; onClick reads it back when confirming.
                adapter.setSelectedPosition(pos);
            }
        });
        deliveryList.setAdapter(adapter);
    }

    /**
     * Sizes the window from the screen height: -1 and -2 are MATCH_PARENT and WRAP_CONTENT. On
     * screens shorter than d_480 the height wraps its content; otherwise it is fixed at d_600.
     */
    private void adjustWindow() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;//屏幕高度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = screenHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (displayMetrics.heightPixels < activity.getResources().getDimensionPixelSize(R.dimen.d_480)) {
            getWindow().setLayout(-1, -2);

        } else {
            getWindow().setLayout(-1, activity.getResources().getDimensionPixelSize(R.dimen.d_600));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_sure:
                dismiss();
                if (listener != null)
                    listener.onDeliverySelected(adapter.getSelectedPosition(), logisticsList.get(adapter.getSelectedPosition()));
                break;
        }
    }

    public interface DeliveryListener {
        void onDeliverySelected(int position, LogisticsListResponse response);
    }

    /**
     * Redraws the list after its data changes. It does nothing until onCreate has built the
     * adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

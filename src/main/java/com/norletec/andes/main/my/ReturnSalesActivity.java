/*
 * Entry screen for returns that links to two other screens: the apply-refund row opens
 * ApplyRefundListActivity and the sales-record row opens RefundRecordActivity. onCreate inflates
 * the layout, then registers this activity as the click listener for both rows and the title's
 * back button.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.TitleView;

/**
 * 描    述: 退货的界面
 */
public class ReturnSalesActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private LinearLayout applyRefundLayout, salesRecordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_return_sales);
        titleView = findViewById(R.id.title_return_sales);
        applyRefundLayout = findViewById(R.id.ll_apply_refund);
        salesRecordLayout = findViewById(R.id.ll_sales_record);
    }

    private void setListeners() {
        salesRecordLayout.setOnClickListener(this);
        titleView.setOnBackClickListener(this);
        applyRefundLayout.setOnClickListener(this);
    }

    private void initData() {

    }


    @Override
    public void onClick(View v) {
        // One handler serves all three views and dispatches on view id; the back button arrives
        // with the id img_back, not the title's id.
        switch (v.getId()) {
            case R.id.ll_sales_record:
                openActivity(RefundRecordActivity.class);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_apply_refund:
                openActivity(ApplyRefundListActivity.class);
                break;
        }
    }
}

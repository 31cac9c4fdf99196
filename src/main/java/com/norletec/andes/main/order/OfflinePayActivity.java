/*
 * Lets the buyer submit a voucher text for an order paid offline. The order number comes from the
 * launching intent; it is shown on screen and sent with the request. The commit button posts it
 * together with the typed voucher. On success it opens the pay-success screen, flagged as coming
 * from the offline flow, and closes this one.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;

/**
 * 线下支付：提交付款凭证，等待商家确认
 */
public class OfflinePayActivity extends BaseActivity {
    private String orderNumber;
    private EditText voucherEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_pay);
        // The launching screen must supply this extra; nothing here checks that it is present.
        orderNumber = getIntent().getStringExtra("intent_order_number");
        ((TextView) findViewById(R.id.tv_order_number)).setText(orderNumber);
        voucherEdit = (EditText) findViewById(R.id.et_voucher);
        ((TitleView) findViewById(R.id.ttv_offline_pay)).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voucher is sent as typed, even when it is empty. Only success is handled, so
                // after a failure the form stays open for another try.
                ShopApi.offlinePay(activity, orderNumber, voucherEdit.getText().toString(), 1, new ResponseSubscriber<BaseResponse<String>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        Intent intent = new Intent(activity, PaySuccessActivity.class);
                        intent.putExtra("intent_is_from_offline", true);
                        startActivity(intent);
                        // Finishing here means that going back from the success screen does not
                        // return to the voucher form.
                        finish();
                    }
                });
            }
        });
    }
}

/*
 * Entry screen for the login password and the payment password. initViews wires the clicks and
 * calls ShopApi.isSetPaymentPassword, and the Integer in its response picks the payment-password label: 1
 * shows reset_pay_pass, anything else shows set_pay_pass. Tapping ll_pay_pass repeats that
 * request. On 1 it shows PayPasswordDialog, and when the digits are entered it dismisses the
 * dialog, sends them with the user id to checkPaymentPassword, and on success calls
 * openPayPasswordCode. On any other value it goes straight to openPayPasswordCode. Tapping ll_login_pass
 * opens ResetLoginPassActivity. A LogoutEvent closes the screen.
 */
package com.norletec.andes.main.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.order.BalancePaySendCodeActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.PayPwdEditText;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.PayPasswordDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckPaymentPasswordParams;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llLoginPass;
    private LinearLayout llPayPass;
    private TitleView titleView;
    private Button btnBack;
    /**
     * Set in onSuccess just before the completion listener could fire. The listener reaches the
     * dialog through this field so it can dismiss it.
     */
    private PayPasswordDialog payPwdDialog;
    private TextView tvPayPass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so onLogoutEvent is only delivered while
        // the screen exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent bean) {
        finish();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_pass_setting);
        llLoginPass = (LinearLayout) findViewById(R.id.ll_login_pass);
        llPayPass = (LinearLayout) findViewById(R.id.ll_pay_pass);
        btnBack = (Button) findViewById(R.id.btn_back);
        tvPayPass = (TextView) findViewById(R.id.tv_pay_pass);
        titleView.setOnBackClickListener(this);
        llLoginPass.setOnClickListener(this);
        llPayPass.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The label arrives only after the response. Until onSuccess runs, tvPayPass shows the
        // layout's own text.
        ShopApi.isSetPaymentPassword(PasswordSettingActivity.this.activity, new ResponseSubscriber<BaseResponse<Integer>>(activity) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                // Only the exact value 1 picks the reset label. For example, 0 or 2 both give
                // set_pay_pass.
                if (response.getData() == 1) {
                    tvPayPass.setText(R.string.reset_pay_pass);
                } else {

                    tvPayPass.setText(R.string.set_pay_pass);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // img_back and btn_back both just close this screen.
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_login_pass:
                Intent intent = new Intent(activity, ResetLoginPassActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay_pass:
                // The value is fetched again on each tap instead of reusing the label state, so
                // the branch follows the latest response.
                ShopApi.isSetPaymentPassword(PasswordSettingActivity.this.activity, new ResponseSubscriber<BaseResponse<Integer>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if (response.getData() == 1) {
                            payPwdDialog = PayPasswordDialog.newInstance(new PayPwdEditText.OnPasswordCompleteListener() {
                                @Override
                                public void onComplete(String password) {
                                    // Dismissed before the request starts, so the dialog is not
                                    // left open while it waits.
                                    payPwdDialog.dismiss();
                                    // Reads the user id from the app singleton when the password
                                    // is completed, not when the screen opened.
                                    ShopApi.checkPaymentPassword(activity, new CheckPaymentPasswordParams(PassPayApp.getInstance().loginResponse.getUserId(), password), new ResponseSubscriber<BaseResponse<String>>(activity) {
                                        @Override
                                        public void onSuccess(BaseResponse<String> response) {
                                            openPayPasswordCode();
                                        }
                                    });
                                }
                            });
                            // Shown through the support fragment manager under the tag "code".
                            payPwdDialog.show(getSupportFragmentManager(), "code");
                        } else {
                            openPayPasswordCode();
                        }
                    }
                });

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Reached on both paths, either after a successful payment-password check or directly when the
     * response is not 1. In every case it opens BalancePaySendCodeActivity with key_is_reset set
     * to true.
     */
    private void openPayPasswordCode() {
        Intent intent = new Intent(activity, BalancePaySendCodeActivity.class);
        intent.putExtra("key_is_reset", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Requests a verification code for the logged-in user's phone, lets the user type it into an
 * InputCodeDialog, checks it with the server and, on success, opens SetBalancePayPassActivity and
 * closes itself. The send button's success callback opens the dialog, and the dialog's completion
 * callback runs the check, so the steps always run in that order. The "key_is_reset" flag read at
 * start changes only the title and is passed unchanged to the next screen.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.InputCodeDialog;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParamsByType;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 支付密码发送验证码页面
 */
public class BalancePaySendCodeActivity extends BaseActivity {

    /**
     * Read from the "key_is_reset" extra, false when absent; it sets the title and is forwarded to
     * SetBalancePayPassActivity.
     */
    private boolean isReset;
    private String phone;

    private TitleView titleView;
    private TextView phoneText;
    private Button sendButton;
    private InputCodeDialog codeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_send_code);
        isReset = getIntent().getBooleanExtra("key_is_reset", false);
        // Taken once from the login response; if it is empty, the send button does nothing and the
        // phone label keeps its layout text.
        phone = PassPayApp.getInstance().loginResponse.getPhone();
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_send);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phoneText = (TextView) findViewById(R.id.tv_phone);
        sendButton = (Button) findViewById(R.id.bt_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(phone)) {
                    // No request is sent when the phone is empty; the dialog opens only after the
                    // server accepts this request.
                    ShopApi.getVerifyCodeByType(context, new GetVerifyCodeParamsByType(phone, 0),
                            new ResponseSubscriber<BaseResponse<String>>(context) {
                                @Override
                                public void onSuccess(BaseResponse<String> baseResponse) {
                                    showCodeDialog();
                                }
                            });
                }
            }
        });
        if (!TextUtils.isEmpty(phone)) {
            // Only a masked form of the number is shown; the full number is still used for both
            // requests.
            phoneText.setText(StringUtils.maskMiddle(phone));
        }
        if (isReset) {
            titleView.setTitle(getString(R.string.password_set));
        }
    }

    /**
     * 显示验证码对话框
     */
    private void showCodeDialog() {
        // 显示验证码对话框
        codeDialog = InputCodeDialog.newInstance(context, phone, new InputCodeDialog.CodeListener() {
            @Override
            public void onCodeComplete(View view, String code) {
                ShopApi.checkVerifyCode(context, new CheckVerifyCodeParams(phone, code),
                        new ResponseSubscriber<BaseResponse<String>>(context, false) {
                            @Override
                            public void onSuccess(BaseResponse<String> baseResponse) {
                                // The dialog is dismissed before navigating, so it does not
                                // outlive this activity when finish() runs.
                                codeDialog.dismiss();
                                ToastUtils.showToast(context, "验证成功");
                                Intent intent = new Intent(context, SetBalancePayPassActivity.class);
                                intent.putExtra("key_is_reset", isReset);
                                startActivity(intent);
                                // Finishing here means pressing back on the password screen skips
                                // this one.
                                finish();
                            }

                            @Override
                            public void showFailure(BaseResponse<String> failure) {
                                super.showFailure(failure);
                                // After the default failure handling, the typed code is cleared so
                                // the user can enter it again in the same dialog.
                                codeDialog.clearCode();
                            }
                        });
            }
        });
        codeDialog.show(getSupportFragmentManager(), "code");
    }

}

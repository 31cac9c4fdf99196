/*
 * Starts a password reset: reads and checks a phone number, asks the server to send a reset code,
 * then opens a code-entry dialog. When the dialog reports a complete code, the code is checked
 * with the server. On success, the phone and code go to ForgetPasswordSetNewActivity and this
 * screen closes. On failure, the dialog's entry is cleared for another try. The phone field is
 * captured in requestVerifyCode and read later by the dialog callbacks, so that request must run
 * first.
 */
package com.norletec.andes.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.InputCodeDialog;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.CheckVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PhoneParams;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText phoneInput;
    private Button nextButton;
    /**
     * Set by requestVerifyCode and read by the dialog and its check request, so it must be filled
     * before showVerifyDialog runs.
     */
    private String phone;
    /**
     * Kept as a field so the check callbacks can dismiss the dialog or clear its entry.
     */
    private InputCodeDialog verifyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_forget_pass);
        // The activity itself is the back listener; onClick closes the screen for the img_back id.
        titleView.setOnBackClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
    }

    private void showVerifyDialog() {
        verifyDialog = InputCodeDialog.newInstance(activity, phone, new InputCodeDialog.CodeListener() {
            @Override
            public void onCodeComplete(View v, String text) {
                // Each completed entry sends one check request for this phone and the typed code.
                ShopApi.checkVerifyCode(activity, new CheckVerifyCodeParams(phone, text), new ResponseSubscriber<BaseResponse<String>>(activity, false, text) {
                    @Override
                    public void onSuccess(BaseResponse<String> t) {
                        verifyDialog.dismiss();
                        ToastUtils.showToast(activity, "验证成功");
                        Intent intent = new Intent(activity, ForgetPasswordSetNewActivity.class);
                        intent.putExtra("intent_phone_number", phone);
                        // The code extra comes from the subscriber's tag; the subscriber was
                        // constructed with the entered code as its third argument.
                        intent.putExtra("key_verify_code", getTag());
                        startActivity(intent);
                        // Finishing here means pressing back on the next screen does not return to
                        // this one.
                        finish();
                    }

                    @Override
                    public void showFailure(BaseResponse<String> data) {
                        super.showFailure(data);
                        // A rejected code empties the entry, so the user can type a new code
                        // without deleting the old digits.
                        verifyDialog.clearCode();
                    }

                });
            }
        });
        verifyDialog.show(getSupportFragmentManager(), "code");
    }

    private void requestVerifyCode() {
        phone = phoneInput.getText().toString().trim();
        // An invalid number stops here with a toast, and no request is sent.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(activity, R.string.input_right_phone);
            return;
        }
        ShopApi.getVerifyCodeForForgetPassword(activity, new PhoneParams(phone), new ResponseSubscriber<BaseResponse<String>>(activity) {
            @Override
            public void onSuccess(BaseResponse<String> t) {
                // The dialog opens only after the server has accepted the send request.
                showVerifyDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                requestVerifyCode();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
}

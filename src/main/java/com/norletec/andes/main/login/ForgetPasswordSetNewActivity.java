/*
 * Finishes a password reset. It receives the phone number and the verified code from the previous
 * screen's intent extras, asks for a new password, and submits phone, password and code to the
 * server. The password is sent twice in the request, as both the new value and its confirmation,
 * because the screen has a single entry field. On success it shows a toast and closes.
 */
package com.norletec.andes.main.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetPasswordParams;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class ForgetPasswordSetNewActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText passwordInput;
    private Button nextButton;
    private String phone;
    private String verifyCode;
    private String password;
    private TextView hintText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_set_new_pass);
        // These keys match the ones ForgetPasswordActivity writes. A missing extra leaves the
        // field null.
        phone = getIntent().getStringExtra("intent_phone_number");
        verifyCode = getIntent().getStringExtra("key_verify_code");
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_forget_pass);
        titleView.setOnBackClickListener(this);
        passwordInput = (EditText) findViewById(R.id.et_password);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);

        hintText = (TextView) findViewById(R.id.tv_set_hint);
        // The hint text is the plz_set_new_pass format string filled with the phone number from
        // the extras.
        hintText.setText(String.format(getString(R.string.plz_set_new_pass), phone));
    }


    private void submitNewPassword() {
        password = passwordInput.getText().toString().trim();
        // The local check runs before any network call. On failure the screen stays as it is, with
        // a toast.
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(activity, R.string.password_length_error);
            return;
        }
        ShopApi.resetPassword(activity, new ResetPasswordParams(phone, password, password, verifyCode), new
                ResponseSubscriber<BaseResponse<String>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> t) {
                        ToastUtils.showToast(activity, "新密码设置成功");
                        // ForgetPasswordActivity already finished itself, so closing here does not
                        // go back to the code-entry screen.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                submitNewPassword();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
}

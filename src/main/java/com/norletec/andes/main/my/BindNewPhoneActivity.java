/*
 * Lets the logged-in user change the bound phone number. A valid number is needed to request a
 * verification code, and a confirmed send starts a 60-second countdown on the send view. Saving
 * submits the number, the code and the user id. On success the new number is written to the
 * in-memory login response, wrapped in a NameHolder event and saved as the last login phone, and
 * then the screen closes. The number is re-read from the input on each action, so saving uses
 * whatever is typed at that moment.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.NameHolder;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParamsByType;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdatePhoneParams;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 绑定新手机
 */

public class BindNewPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, authCodeEdit;
    private TextView sendCodeView;
    private Button saveButton;
    /**
     * Filled from the inputs at the start of each action. The save callback reads phone later, so
     * it holds what was typed when save was pressed.
     */
    private String phone, authCode;
    private TitleView titleView;
    private PassPayApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_phone);
        app = (PassPayApp) getApplication();
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send);
        saveButton = (Button) findViewById(R.id.bt_save);
        sendCodeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        titleView = (TitleView) findViewById(R.id.tv_address);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindNewPhoneActivity.this.finish();
            }
        });
    }

    /**
     * Runs 60 seconds in 1-second ticks, keeping the send view disabled and showing the remaining
     * seconds; onFinish enables it again. It is started only after the server confirms a code was
     * sent.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setEnabled(false);
            // Integer division drops the fraction: 42,300 ms left shows 42.
            sendCodeView.setText(String.format(getString(R.string.had_send), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_auth_code);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendAuthCode();
                break;
            case R.id.bt_save:
                updatePhone();
                break;
            default:
                break;
        }
    }

    private void sendAuthCode() {
        phone = phoneEdit.getText().toString().trim();
        // Checks for an empty number before checking its format, so the user sees the more
        // specific hint.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_null_hint);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, getString(R.string.input_right_phone));
            return;
        }
        // The countdown starts only on success, so a failed request leaves the send view enabled
        // for an immediate retry.
        ShopApi.getVerifyCodeByType(context,
                new GetVerifyCodeParamsByType(phone, 1),
                new ResponseSubscriber<BaseResponse<String>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        ToastUtils.showToast(BindNewPhoneActivity.this.context, getString(R.string.verify_send));
                        countDownTimer.start();
                    }
                });
    }

    private void updatePhone() {
        phone = phoneEdit.getText().toString().trim();
        authCode = authCodeEdit.getText().toString().trim();
        // Checks run in order: empty phone, empty code, then phone format. The first failure shows
        // its toast and stops the save.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_null_hint);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, R.string.auth_code_null_hint);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, getString(R.string.input_right_phone));
            return;
        }
        // Without a login response there is no user id to send, so nothing is sent and no message
        // is shown.
        if (app.loginResponse != null) {
            ShopApi.updatePhone(context,
                    new UpdatePhoneParams(phone, authCode, app.loginResponse.getUserId()),
                    new ResponseSubscriber<BaseResponse<String>>(context) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            //refresh phone num
                            app.loginResponse.setPhone(phone);
                            EventBus.getDefault().post(new NameHolder(phone));
                            // Also written to the login prefs as the last login phone, in addition
                            // to the in-memory update above, before the screen closes.
                            AppPrefs.LoginPrefs.setLastLoginPhone(BindNewPhoneActivity.this.context, phone);
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}

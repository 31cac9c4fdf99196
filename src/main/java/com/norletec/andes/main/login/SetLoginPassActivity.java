/*
 * Collects a new login password twice and sends a registration request with it. The request also
 * carries the phone number, verification code and invite id that the previous screen passed in as
 * intent extras. A single text watcher on both fields keeps the save button enabled only while
 * both hold non-blank text. The save click checks each entry, then checks that the two match,
 * before calling the register API. On success the phone number is posted on the default EventBus
 * for any subscriber, and the screen closes.
 */
package com.norletec.andes.main.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.KeywordBean;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.RegisterParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.RegisterResponse;

/**
 * Description : 设置登陆密码
 */
public class SetLoginPassActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button saveButton;
    private TextView hintView;
    private String verifyCode;
    private String phone;
    private String inviteId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pass);
        // The three extras are read once and kept for the activity's lifetime. Any of them is null
        // if the caller did not put it.
        verifyCode = getIntent().getStringExtra("key_verify_code");
        phone = getIntent().getStringExtra("intent_phone_number");
        inviteId = getIntent().getStringExtra("key_invite_id");
        // Must come after setContentView, because initViews looks up every view in that layout.
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_set_pass);
        titleView.setOnBackClickListener(this);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordAgainInput = (EditText) findViewById(R.id.et_pass_again);
        saveButton = (Button) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.tv_set_hint);
        // The phone extra is substituted into the placeholder of the set_password_hint format
        // string.
        hintView.setText(String.format(getString(R.string.set_password_hint), phone));
        // The same watcher instance is on both fields, so an edit in either one re-checks both.
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordAgainInput.addTextChangedListener(passwordWatcher);
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the watcher
     * already exists when initViews registers it.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means whitespace-only input counts as empty, so a field holding "   " keeps
            // the button disabled.
            password = passwordInput.getText().toString().trim();
            passwordAgain = passwordAgainInput.getText().toString().trim();
            if (TextUtils.isEmpty(passwordAgain) || TextUtils.isEmpty(password))
                saveButton.setEnabled(false);
            else
                saveButton.setEnabled(true);
        }
    };

    @Override
    public void onClick(View v) {
        // The img_back case handles the back control registered through the title view with this
        // same listener.
        switch (v.getId()) {
            case R.id.bt_save:
                submitRegister();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * The watcher writes these fields, but submitRegister shadows them with its own locals and
     * reads the views again.
     */
    private String password;
    private String passwordAgain;

    /**
     * 发送注册请求
     */
    private void submitRegister() {
        // These are the raw, untrimmed texts, so leading or trailing spaces reach the validator
        // exactly as typed.
        String password = passwordInput.getText().toString();
        String passwordAgain = passwordAgainInput.getText().toString();
        //验证密码合法性
        if (!StringUtils.isValidPassword(password)) {
            ToastUtils.showToast(activity, "请输入6到20位的字母和数字的密码");
            return;
        }
        if (!StringUtils.isValidPassword(passwordAgain)) {
            ToastUtils.showToast(activity, "请输入6到20位的字母和数字的确认密码");
            return;
        }
        // Runs only after both entries passed validation, so the mismatch message appears only
        // when each entry is valid on its own.
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.showToast(activity, getString(R.string.password_not_same));
            return;
        }
        LogHelper.logInfo("inviteId==" + inviteId);
        // inviteId fills both of the last two constructor arguments.
        ShopApi.register(activity, new RegisterParams(phone, password, passwordAgain, verifyCode, inviteId, inviteId),
                new ResponseSubscriber<BaseResponse<RegisterResponse>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<RegisterResponse> response) {
                        //通知登陆界面
                        EventBus.getDefault().post(new KeywordBean(phone));
                        // Finishes only after the post, so the phone number is published before
                        // this screen goes away.
                        finish();
                    }
                });

    }
}

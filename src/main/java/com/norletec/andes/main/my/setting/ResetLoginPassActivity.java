/*
 * Changes the login password of the logged-in user from three fields: old, new and confirm. One
 * TextWatcher shared by all three enables the save button only when every trimmed field is
 * non-empty. submit reads the raw text again, checks old, new and confirm with
 * StringUtils.isValidPassword in that order and stops at the first failure with a toast, then
 * requires new and confirm to be equal. With a loginResponse present it calls resetLoginPassword.
 * On success it asks the server to log out, clears the local login state and stored password,
 * posts LogoutEvent so other setting screens close, and opens LoginActivity.
 */
package com.norletec.andes.main.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LogoutParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.ResetLoginPassParams;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class ResetLoginPassActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private Button btnSave;
    private String verifyCode;
    private String phoneNumber;
    private EditText etOldPassword;
    private EditText etNewPass;
    private EditText etPassAgain;

    private String oldPass;
    private String newPass;
    private String confirmPass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pass);
        // getStringExtra gives null when the caller did not put the extra.
        verifyCode = getIntent().getStringExtra("key_verify_code");
        phoneNumber = getIntent().getStringExtra("intent_phone_number");
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_set_pass);
        titleView.setOnBackClickListener(this);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPass = (EditText) findViewById(R.id.et_new_pass);
        etPassAgain = (EditText) findViewById(R.id.et_pass_again);
        btnSave = (Button) findViewById(R.id.bt_save);
        btnSave.setOnClickListener(this);
        // Sharing one watcher means an edit in any field re-checks all three.
        etOldPassword.addTextChangedListener(textWatcher);
        etNewPass.addTextChangedListener(textWatcher);
        etPassAgain.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_save:
                submit();
                break;
        }

    }

    /**
     * Runs on every edit of any field and recomputes the three cached strings, so they always
     * match the current field contents when this fires.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed here, so a field holding only spaces, for example "   ", counts as empty and
            // keeps save disabled.
            oldPass = etOldPassword.getText().toString().trim();
            newPass = etNewPass.getText().toString().trim();
            confirmPass = etPassAgain.getText().toString().trim();
            if (TextUtils.isEmpty(confirmPass)
                    || TextUtils.isEmpty(newPass)
                    || TextUtils.isEmpty(oldPass)) {
                btnSave.setEnabled(false);
            } else {
                btnSave.setEnabled(true);
            }
        }
    };

    private void submit() {
        // Not trimmed in submit, so spaces around a value reach isValidPassword and the request as
        // typed. For example, "abc123 " is checked with its trailing space.
        oldPass = etOldPassword.getText().toString();
        newPass = etNewPass.getText().toString();
        confirmPass = etPassAgain.getText().toString();
       /*需要先对旧密码进行校验*/
        if (!StringUtils.isValidPassword(oldPass)) {
            ToastUtils.showToast(activity, "请输入6到20位的字母和数字的旧密码");
            return;
        }

        if (!StringUtils.isValidPassword(newPass)) {
            ToastUtils.showToast(activity, "请输入6到20位的字母和数字的新密码");
            return;
        }
        if (!StringUtils.isValidPassword(confirmPass)) {
            ToastUtils.showToast(activity, "请输入6到20位的字母和数字的确认密码");
            return;
        }
        /*需要先对新密码和再次确认密码进行校验不一致提示用户*/
        if (!TextUtils.equals(newPass, confirmPass)) {
            ToastUtils.showToast(activity, getString(R.string.password_not_same));
            return;
        }
        // If there is no loginResponse, nothing is sent and no message appears.
        if (app.loginResponse != null) {
            ShopApi.resetLoginPassword(activity, new ResetLoginPassParams(app.loginResponse.getUserId(), oldPass, newPass, confirmPass), new ResponseSubscriber<BaseResponse<String>>(activity) {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    ToastUtils.showToast(activity, "修改密码成功");
                    // Has to run before loginResponse is set to null below, because logout() reads
                    // the phone and token from it.
                    logout();  //退出登录
                    app.loggedIn=false;
                    app.loginResponse=null;
                    // The saved flag, the saved user and the last password are all reset, so a
                    // relaunch does not bring back the old session.
                    AppPrefs.LoginPrefs.setLoggedIn(activity, false);
                    AppPrefs.LoginPrefs.saveLoginUser(app);
                    AppPrefs.LoginPrefs.setLastPassword(activity, "");
                    // Delivered to subscribers such as PasswordSettingActivity and
                    // SettingActivity, which finish themselves when it arrives.
                    EventBus.getDefault().post(new LogoutEvent());
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void logout() {
        // Only the analytics sign-off waits on this response. submit clears the local session
        // right after calling this, whatever the request's outcome.
        ShopApi.logout(activity, new LogoutParams(app.loginResponse.getPhone(), app.loginResponse.getToken()), new ResponseSubscriber<BaseResponse<String>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                MobclickAgent.onProfileSignOff();
            }
        });
    }
}

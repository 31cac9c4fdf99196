/*
 * Signs a user in with a phone number and either a password or an SMS code. Two tabs choose the
 * mode, and both share one login button. Fields are prefilled from saved login preferences. The
 * send-code link requests a code and starts a 60-second timer that keeps it disabled. Login
 * validates the inputs for the current mode before calling the server. On success it records the
 * logged-in state, the phone, the remember-password choice and the returned user data on the
 * application object and in preferences, then posts a LoginEvent and closes. It also listens on
 * the EventBus for a KeywordBean that refills the phone field.
 */
package com.norletec.andes.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.KeywordBean;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LoginParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two values of loginMode. The tab clicks switch between them, and both login and its
     * success callback branch on the current value.
     */
    private static final byte PASS_LOGIN = 0;
    private static final byte CODE_LOGIN = 1;

    private TextView sendCodeView;
    private EditText phoneInput;
    private EditText authCodeInput;
    private EditText passwordInput;
    private TextView forgetPasswordView;
    private TextView registerView;
    private TitleView titleView;
    private Button loginButton;
    private LinearLayout passLoginTab;
    private LinearLayout codeLoginTab;
    private LinearLayout verifyCodeLayout;
    private LinearLayout passwordLayout;
    private LinearLayout rememberLayout;

    private String phone;
    /**
     * Holds the password or the SMS code, depending on loginMode when login ran. The success
     * callback reads it again to store a remembered password.
     */
    private String credential;
    private String savedPassword;
    private byte loginMode = PASS_LOGIN;
    private CheckBox rememberCheck;
    private PassPayApp app;

    /**
     * Counts down 60 seconds in 1-second ticks once a code has been sent, keeping the send link
     * disabled and showing the seconds left. For example, 42300 ms left shows 42 because of
     * integer division. onFinish re-enables the link and restores its label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setEnabled(false);
            sendCodeView.setText(String.format(getString(R.string.had_send), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_auth_code);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration happens before initViews, so a KeywordBean can arrive while the view fields
        // are still null; onPassSetSuccess checks for that.
        EventBus.getDefault().register(this);
        app = (PassPayApp) getApplication();
        initViews();
    }

    private void initViews() {
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_pass);
        rememberLayout = (LinearLayout) findViewById(R.id.ll_remember);
        rememberCheck = (CheckBox) findViewById(R.id.cb_remember);
        registerView = (TextView) findViewById(R.id.tv_register);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send);
        loginButton = (Button) findViewById(R.id.bt_login);
        sendCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        titleView = (TitleView) findViewById(R.id.tv_address);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passLoginTab = (LinearLayout) findViewById(R.id.ll_login_pass);
        codeLoginTab = (LinearLayout) findViewById(R.id.ll_login_code);
        // Password mode is selected at start, matching the initial value of loginMode.
        passLoginTab.setSelected(true);
        verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_verify_code);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_pass);
        passwordInput = (EditText) findViewById(R.id.et_password);

        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        passLoginTab.setOnClickListener(this);
        codeLoginTab.setOnClickListener(this);

        phone = AppPrefs.LoginPrefs.getLastLoginPhone(activity);
        savedPassword = AppPrefs.LoginPrefs.getLastPassword(activity);
        phoneInput.setText(phone);
        phoneInput.setSelection(phone.length());
        // A saved password is filled in only when it is non-empty. The success path stores an
        // empty string when the user chose not to remember it.
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
            passwordInput.setSelection(savedPassword.length());
        }
        rememberCheck.setChecked(AppPrefs.LoginPrefs.isRememberPassword(activity));
    }

    @Subscribe
    public void onPassSetSuccess(KeywordBean event) {
        // Puts the event's keyword into the phone field and moves focus to the password field. The
        // null checks cover events delivered before initViews has run.
        if (phoneInput != null && passwordInput != null) {
            phoneInput.setText(event.getKeyword());
            passwordInput.setFocusable(true);
            passwordInput.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                requestVerifyCode();
                break;
            case R.id.tv_forget_pass:
                startActivity(new Intent(activity, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.ll_login_pass:
                loginMode = PASS_LOGIN;
                passLoginTab.setSelected(true);
                codeLoginTab.setSelected(false);
                // Password mode hides the code row and shows the password and remember rows.
                verifyCodeLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                rememberLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_login_code:
                loginMode = CODE_LOGIN;
                passLoginTab.setSelected(false);
                codeLoginTab.setSelected(true);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the remember row's space in the layout while it
                // is hidden.
                rememberLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_login:
                login();
                break;
        }
    }

    private void requestVerifyCode() {
        phone = phoneInput.getText().toString().trim();
        // An empty number and a malformed number get different toasts. The server is asked only
        // when both checks pass.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_null_hint);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, getString(R.string.input_right_phone));
            return;
        }
        ShopApi.getVerifyCode(activity, new GetVerifyCodeParams(phone), new ResponseSubscriber<BaseResponse<String>>(activity) {
            @Override
            public void onSuccess(BaseResponse<String> t) {
                // The timer starts only after the server accepts the send, so a failed request
                // leaves the link usable.
                countDownTimer.start();
                ToastUtils.showToast(activity, getString(R.string.verify_send));
            }
        });
    }

    private void login() {
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.phone_null_hint);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, getString(R.string.input_right_phone));
            return;
        }

        // Code mode only requires a non-empty code. Password mode also applies
        // StringUtils.isValidPassword before sending.
        if (loginMode == CODE_LOGIN) {
            credential = authCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(credential)) {
                ToastUtils.showToast(this, R.string.auth_code_null_hint);
                return;
            }
        } else {
            credential = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(credential)) {
                ToastUtils.showToast(activity, getString(R.string.password_not_all));
                return;
            }
            if (!StringUtils.isValidPassword(credential)) {
                ToastUtils.showToast(activity, getString(R.string.password_length_error));
                return;
            }
        }

        ShopApi.login(activity, new LoginParams(phone, credential), new ResponseSubscriber<BaseResponse<LoginResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<LoginResponse> t) {
                // Reports the sign-in to Umeng analytics, using the returned user id as text.
                MobclickAgent.onProfileSignIn(String.valueOf(t.getData().getUserId()));
                // The logged-in flag is set on the application object and then persisted to
                // preferences.
                app.loggedIn = true;
                AppPrefs.LoginPrefs.setLoggedIn(activity, app.loggedIn);
                AppPrefs.LoginPrefs.setLastLoginPhone(activity, phone);
                // The remember-password preferences change only after a password login. A code
                // login leaves the earlier choice and stored password untouched.
                if (loginMode == PASS_LOGIN) {
                    if (rememberCheck.isChecked()) {
                        AppPrefs.LoginPrefs.setRememberPassword(activity, true);
                        AppPrefs.LoginPrefs.setLastPassword(activity, credential);
                    } else {
                        AppPrefs.LoginPrefs.setRememberPassword(activity, false);
                        // Unchecking stores an empty password, which initViews then treats as
                        // nothing to prefill.
                        AppPrefs.LoginPrefs.setLastPassword(activity, "");
                    }
                }

                // The user data is stored on the app object before saveLoginUser is called, and
                // that call is handed the same app object.
                app.loginResponse = t.getData();
                AppPrefs.LoginPrefs.saveLoginUser(app);
                AppPrefs.LoginPrefs.setCloseUpgrade(activity, false);
                // The LoginEvent is posted before finish so that other subscribers learn of the
                // login as this screen closes.
                EventBus.getDefault().post(new LoginEvent());
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops a running countdown from updating the send link after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}

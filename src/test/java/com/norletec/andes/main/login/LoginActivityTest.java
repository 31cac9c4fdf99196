/*
 * Tests the login screen and the session it leaves behind. The static login helper, which other
 * tests in this package reuse, types a phone and password, taps login and returns once the screen
 * either closes or shows a toast. One test checks that a password login is restored by a second
 * app object built on the same base context. Other tests cover server refusals, local input checks
 * that open no dialog, and SMS-code login with its countdown. The last test checks that an expired
 * token logs out and opens the login screen once for two failed calls.
 */
package com.norletec.andes.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in from the login screen and waits for its answer: the screen closes or a toast shows. */
    static LoginActivity login(String phone, String password) throws Exception {
        // Toasts must be cleared first because the wait below accepts any toast as the answer. A
        // toast left from an earlier call would end the wait at once.
        ShadowToast.reset();
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.bt_login).performClick();
        // Success closes the screen and refusal only shows a toast, so the wait accepts either
        // outcome. Callers then use isFinishing to tell which one happened.
        ServerRule.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void passwordLoginIsStoredAndRestoredByARestartedApp() throws Exception {
        // The first test user signs in with the password the server holds for it, and the app then
        // carries user id 1.
        assertTrue(login("13800000001", "abc123").isFinishing());
        PassPayApp app = PassPayApp.getInstance();
        assertTrue(app.loggedIn);
        assertEquals(1, app.loginResponse.getUserId());

        PassPayApp restarted = new PassPayApp();
        // Application.attach is not public, so it is called by reflection to give the new app the
        // first one's base context. onCreate must then rebuild loggedIn, the token and the phone
        // from what the first login saved.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        assertTrue(restarted.loggedIn);
        assertEquals(app.loginResponse.getToken(), restarted.loginResponse.getToken());
        assertEquals("13800000001", restarted.loginResponse.getPhone());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheServersMessage() throws Exception {
        // A wrong password and an unregistered phone each keep the screen open, and each shows its
        // own server message. Neither one sets loggedIn.
        assertFalse(login("13800000001", "abc999").isFinishing());
        assertEquals("密码或验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login("13900000000", "abc123").isFinishing());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(PassPayApp.getInstance().loggedIn);
    }

    @Test
    public void badInputShowsTheScreensToastAndSendsNothing() throws Exception {
        // The latest dialog is captured before the screen exists, so the final check can show that
        // no case below opened a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText phone = a.findViewById(R.id.et_phone), password = a.findViewById(R.id.et_password);
        // Each row holds the phone, the password, the view to click and the expected toast. The
        // first row taps the send-code control with an empty phone. The other rows tap login with
        // a seven-digit phone, an empty password and a four-character password.
        Object[][] cases = {{"", "abc123", R.id.tv_send, R.string.phone_null_hint}, {"1380000", "abc123", R.id.bt_login, R.string.input_right_phone},
                {"13800000001", "", R.id.bt_login, R.string.password_not_all}, {"13800000001", "ab_1", R.id.bt_login, R.string.password_length_error}};
        for (Object[] c : cases) {
            phone.setText((String) c[0]);
            password.setText((String) c[1]);
            a.findViewById((Integer) c[2]).performClick();
            assertEquals(a.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
        // Switches the screen to code login. Tapping login with no code typed must then give the
        // missing-code toast instead of a password error.
        a.findViewById(R.id.ll_login_code).performClick();
        a.findViewById(R.id.bt_login).performClick();
        assertEquals(a.getString(R.string.auth_code_null_hint), ShadowToast.getTextOfLatestToast());
        // An unchanged latest dialog means none of the five refused actions opened a dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.ll_login_code).performClick();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        TextView send = a.findViewById(R.id.tv_send);
        // Sending the code succeeds with the verify_send toast. The send control then shows the
        // had_send text formatted with 60 and stays disabled while that countdown runs.
        send.performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.verify_send), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format(a.getString(R.string.had_send), "60"), send.getText().toString());
        assertFalse(send.isEnabled());

        ((EditText) a.findViewById(R.id.et_auth_code)).setText(rule.server.lastCode("13800000002"));
        a.findViewById(R.id.bt_login).performClick();
        ServerRule.waitFor(a::isFinishing);
        assertEquals("13800000002", PassPayApp.getInstance().loginResponse.getPhone());
    }

    @Test
    public void expiredSessionLogsOutAndOpensTheLoginScreenOnce() throws Exception {
        PassPayApp app = PassPayApp.getInstance();
        // A logged-in session with the token "expired" is set both in memory and in the stored
        // preference. The assertions below expect all three to be cleared.
        app.loggedIn = true;
        app.loginResponse = new LoginResponse();
        app.loginResponse.setToken("expired");
        AppPrefs.LoginPrefs.setLoggedIn(app, true);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        final int[] answered = {0};
        // Two requests go out with the expired token. Counting them in onFinish makes the wait end
        // only after both have been handled, even though onSuccess does nothing.
        for (int i = 0; i < 2; i++) {
            ShopApi.userIfNeedUpgrade(a, new ResponseSubscriber<BaseResponse<Integer>>(a) {
                @Override
                public void onSuccess(BaseResponse<Integer> response) {
                }

                @Override
                public void onFinish() {
                    answered[0]++;
                }
            });
        }
        ServerRule.waitFor(() -> answered[0] == 2);
        assertFalse(app.loggedIn);
        assertNull(app.loginResponse);
        assertFalse(AppPrefs.LoginPrefs.isLoggedIn(app));
        // getNextStartedActivity removes each intent it returns. The first call therefore finds
        // the login screen, and the null from the second call shows that the two failures opened
        // it only once.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

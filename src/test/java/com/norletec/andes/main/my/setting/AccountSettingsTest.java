/*
 * Drives the account screens end to end under Robolectric: logging in through the real login
 * screen, the settings page, changing the bound phone, the login password and the pay password.
 * Each flow taps views and follows each started activity with next(), which checks its class and
 * builds it from the recorded intent. SMS codes and stored user records come from rule.server, so
 * the tests check both what the screens show and what the server keeps. Toasts are the main
 * failure signal, so the helpers reset ShadowToast before an action and then wait for a new toast
 * or a finishing activity.
 */
package com.norletec.andes.main.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.BindNewPhoneActivity;
import com.norletec.andes.main.my.userinfo.PhoneVerifyActivity;
import com.norletec.andes.main.order.BalancePaySendCodeActivity;
import com.norletec.andes.main.order.SetBalancePayPassActivity;
import com.norletec.andes.util.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * A fresh rule runs for each test; rule.server supplies the SMS codes (lastCode) and the user
     * records (user) that the flows below read.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in through the login screen, which stores the login in PassPayApp and AppPrefs; true when it closed. */
    public static boolean login(String phone, String password) throws Exception {
        // Cleared first, so a toast left by an earlier step cannot end the wait below as if this
        // attempt had failed.
        ShadowToast.reset();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.bt_login).performClick();
        // Login succeeds by closing the screen and fails by showing a toast, so the wait ends on
        // whichever comes first.
        ServerRule.waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // A toast shown while the screen stays open counts as a failed login.
        return a.isFinishing();
    }

    /** Opens the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's record, so each call takes a
        // later start; if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the extras the caller put in reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toastAfter(Runnable action) throws Exception {
        // Reset before the action so the wait ends only on a toast that this action raised.
        ShadowToast.reset();
        action.run();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void settingsShowVersionAndMaskedPhoneClearCacheAndLogOut() throws Exception {
        assertTrue(login("13800000001", "abc123"));
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName, text(a, R.id.tv_version_name));
        // The phone is shown with its middle four digits masked: 13800000001 keeps 138 and 0001.
        assertEquals("138****0001", text(a, R.id.tv_phone));
        toastAfter(() -> a.findViewById(R.id.rl_clean_cache).performClick());
        assertEquals(a.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_log_out).performClick();
        ServerRule.waitFor(a::isFinishing);
        assertFalse(PassPayApp.getInstance().loggedIn);
        assertFalse(AppPrefs.LoginPrefs.isLoggedIn(a));
        // Reloads the login from preferences; an empty token shows that logging out also cleared
        // what was stored, not just the in-memory flag.
        AppPrefs.LoginPrefs.restoreLoginUser(PassPayApp.getInstance());
        assertEquals("", PassPayApp.getInstance().loginResponse.getToken());
    }

    @Test
    public void changePhoneWithCodesToTheOldAndTheNewPhone() throws Exception {
        assertTrue(login("13800000001", "abc123"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.ll_phone_number).performClick();
        ChangePhoneActivity change = next(settings, ChangePhoneActivity.class);
        assertEquals("138****0001", text(change, R.id.tv_phone));
        change.findViewById(R.id.btn_change).performClick();
        PhoneVerifyActivity verify = next(change, PhoneVerifyActivity.class);
        // The code goes to the old phone first; once the toast is up, lastCode returns the code
        // the server recorded for that number.
        toastAfter(() -> verify.findViewById(R.id.tv_send).performClick());
        type(verify, R.id.et_auth_code, rule.server.lastCode("13800000001"));
        verify.findViewById(R.id.bt_next).performClick();
        ServerRule.waitFor(verify::isFinishing);

        // verify has finished, and the bind screen it started is taken from verify's own record.
        BindNewPhoneActivity bind = next(verify, BindNewPhoneActivity.class);
        type(bind, R.id.et_phone, "13800000009");
        toastAfter(() -> bind.findViewById(R.id.tv_send).performClick());
        type(bind, R.id.et_auth_code, rule.server.lastCode("13800000009"));
        bind.findViewById(R.id.bt_save).performClick();
        ServerRule.waitFor(bind::isFinishing);
        // Saving the new phone also closes the change screen that started the flow, and the
        // settings row then shows the new number unmasked.
        assertTrue(change.isFinishing());
        assertEquals("13800000009", text(settings, R.id.tv_phone));
        assertEquals("13800000009", PassPayApp.getInstance().loginResponse.getPhone());
        // The old number no longer logs in, while the new one does and keeps user id 1, so the
        // phone changed on the same account.
        assertFalse(login("13800000001", "abc123"));
        assertTrue(login("13800000009", "abc123"));
        assertEquals(1, PassPayApp.getInstance().loginResponse.getUserId());
    }

    @Test
    public void changeLoginPasswordChecksInputThenNeedsANewLogin() throws Exception {
        assertTrue(login("13800000002", "abc123"));
        PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.ll_login_pass).performClick();
        ResetLoginPassActivity a = next(settings, ResetLoginPassActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast: a
        // too-short new password, two new passwords that differ, and a wrong old password.
        String[][] cases = {{"abc123", "ab", "ab", "请输入6到20位的字母和数字的新密码"}, {"abc123", "abc456", "abc789", a.getString(R.string.password_not_same)},
                {"abc999", "abc456", "abc456", "原密码错误"}};
        for (String[] c : cases) {
            type(a, R.id.et_old_password, c[0]);
            type(a, R.id.et_new_pass, c[1]);
            type(a, R.id.et_pass_again, c[2]);
            toastAfter(() -> a.findViewById(R.id.bt_save).performClick());
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The fields still hold the last case (abc999, abc456, abc456); only the old password is
        // corrected, so abc456 becomes the new password.
        type(a, R.id.et_old_password, "abc123");
        a.findViewById(R.id.bt_save).performClick();
        ServerRule.waitFor(a::isFinishing);
        // A changed password signs the user out: the save starts the login screen and also closes
        // the password settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(PassPayApp.getInstance().loggedIn);
        assertFalse(login("13800000002", "abc123"));
        assertTrue(login("13800000002", "abc456"));
    }

    /** Opens the pay password row; with a password set, types the given one into the dialog. */
    static PasswordSettingActivity payPassRow(String current) throws Exception {
        PasswordSettingActivity a = Robolectric.buildActivity(PasswordSettingActivity.class, new Intent()).setup().get();
        // Waits until the row's label is filled; the tests read that label to tell whether a pay
        // password is already set.
        ServerRule.waitFor(() -> !text(a, R.id.tv_pay_pass).isEmpty());
        a.findViewById(R.id.ll_pay_pass).performClick();
        if (current != null) {
            // With a pay password set, the tap opens a dialog tagged "code" instead of starting a
            // screen; typing the password into it, with no button pressed, submits it.
            ServerRule.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("code") != null);
            // Reset only here, just before the typed password is checked, so the toast read after
            // the wait belongs to that check.
            ShadowToast.reset();
            ((EditText) a.getSupportFragmentManager().findFragmentByTag("code").getView().findViewById(R.id.pet_pass)).setText(current);
        }
        // peekNextStartedActivity leaves the intent in place so setPayPassword can still take it
        // with next(); a toast instead means the typed password was refused.
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    /** From the pay password row: the SMS code to the own phone, then the new password twice. */
    void setPayPassword(Activity row, String phone, String pass) throws Exception {
        BalancePaySendCodeActivity send = next(row, BalancePaySendCodeActivity.class);
        // Masks the middle four digits: 13800000002 gives 138 + **** + 0002, taken from
        // substring(0, 3) and substring(7).
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(send, R.id.tv_phone));
        send.findViewById(R.id.bt_send).performClick();
        ServerRule.waitFor(() -> send.getSupportFragmentManager().findFragmentByTag("code") != null);
        // Runs pending main-thread work so the dialog's view exists before it is searched.
        ShadowLooper.idleMainLooper();
        DialogFragment codeDialog = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("code");
        ((EditText) codeDialog.getView().findViewById(R.id.et_number)).setText(rule.server.lastCode(phone));
        ServerRule.waitFor(send::isFinishing);
        SetBalancePayPassActivity set = next(send, SetBalancePayPassActivity.class);
        type(set, R.id.et_pass, pass);
        type(set, R.id.et_pass_confirm, "000000");
        set.findViewById(R.id.bt_save).performClick();
        // Read without waiting: the screen reports the mismatch with 000000 at once.
        assertEquals(set.getString(R.string.pass_different), ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_pass_confirm, pass);
        set.findViewById(R.id.bt_save).performClick();
        ServerRule.waitFor(set::isFinishing);
    }

    @Test
    public void setPayPasswordBySmsCodeThenResetItWithTheCurrentOne() throws Exception {
        assertTrue(login("13800000002", "abc123"));
        PasswordSettingActivity row = payPassRow(null);
        assertEquals(row.getString(R.string.set_pay_pass), text(row, R.id.tv_pay_pass));
        setPayPassword(row, "13800000002", "246810");
        // The server record holds the typed value, so the pay password was saved and not only
        // shown as set.
        assertEquals("246810", rule.server.user("13800000002").get("payPassword").getAsString());

        // A wrong current password: the row now reads as reset, the dialog refuses the password
        // with a toast and nothing is started.
        PasswordSettingActivity wrong = payPassRow("135791");
        assertEquals(wrong.getString(R.string.reset_pay_pass), text(wrong, R.id.tv_pay_pass));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // Resetting with the right current password goes through the same SMS and new-password
        // screens; afterwards 246810 is refused and 135791 reaches the SMS screen.
        setPayPassword(payPassRow("246810"), "13800000002", "135791");
        payPassRow("246810");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        next(payPassRow("135791"), BalancePaySendCodeActivity.class);
    }
}

/*
 * Walks the forgotten-password flow against the rule's server. The phone screen sends an SMS code,
 * and typing that code into the "code" dialog closes the screen. The intent it started then opens
 * the new-password screen, which refuses a short password and accepts a valid one. Two logins
 * afterwards show that the old password is refused and only the new one signs in.
 */
package com.norletec.andes.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void resetPasswordWithSmsCodeThenOnlyTheNewOneLogsIn() throws Exception {
        final ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        a.findViewById(R.id.bt_next).performClick();
        ((EditText) RegisterActivityTest.dialog(a, "code").findViewById(R.id.et_number)).setText(rule.server.lastCode("13800000002"));
        // The code was read back from the server's record of the last code sent to this phone, so
        // no real SMS is needed. The screen closing is the sign that the code was accepted.
        ServerRule.waitFor(a::isFinishing);

        // Built from the intent the first screen started, so whatever extras it attached reach the
        // new-password screen unchanged.
        final ForgetPasswordSetNewActivity set = Robolectric.buildActivity(ForgetPasswordSetNewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText password = set.findViewById(R.id.et_password);
        password.setText("new1");
        set.findViewById(R.id.bt_next).performClick();
        // "new1" has four characters and gets the length-error toast. "new123", with six, is then
        // accepted and the screen closes.
        assertEquals(set.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
        password.setText("new123");
        set.findViewById(R.id.bt_next).performClick();
        ServerRule.waitFor(set::isFinishing);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());

        // The login helper resets toasts before each attempt, so the message checked here belongs
        // to this attempt and not to the success toast above.
        assertFalse(LoginActivityTest.login("13800000002", "abc123").isFinishing());
        assertEquals("密码或验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginActivityTest.login("13800000002", "new123").isFinishing());
    }
}

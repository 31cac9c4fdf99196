/*
 * Tests registration and its screens. The static dialog helper, which the forgotten-password test
 * also uses, waits for a tagged dialog fragment to have a view and returns that view. The main
 * test goes from the login screen to registration with an invite id, confirms the inviter, enters
 * the SMS code, then sets a password that must be typed twice alike. The server then keeps the
 * inviter's code, and the first login screen signs in with the new number and password. Two short
 * tests check the invite-id input filter and that the service protocol page loads.
 */
package com.norletec.andes.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.ProtocolWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Waits until the screen shows the dialog fragment with this tag and returns its view. */
    static View dialog(final android.support.v4.app.FragmentActivity a, final String tag) throws Exception {
        // Both checks are needed because a fragment can be found by its tag before its view is
        // created. Returning after only the first check could hand back a null view.
        ServerRule.waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void registerWithInviterThenLogInWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The register screen comes from the intent the login screen started. The login activity
        // stays alive and is used again at the end of the test.
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) a.findViewById(R.id.et_invite_id)).setText("A1234");
        a.findViewById(R.id.bt_register).performClick();
        // After tapping register, invite id A1234 brings up the "invite_confirm" dialog. It shows
        // the inviter's name for confirmation before the code dialog appears.
        View confirm = dialog(a, "invite_confirm");
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_invite_name)).getText().toString());
        confirm.findViewById(R.id.bt_sure).performClick();
        ((EditText) dialog(a, "code").findViewById(R.id.et_number)).setText(rule.server.lastCode("13900000009"));
        ServerRule.waitFor(a::isFinishing);

        // The screen that asks for a password is opened from the intent the register screen
        // started once the code was accepted.
        final SetLoginPassActivity set = Robolectric.buildActivity(SetLoginPassActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText password = set.findViewById(R.id.et_password), again = set.findViewById(R.id.et_pass_again);
        password.setText("new123");
        again.setText("new124");
        set.findViewById(R.id.bt_save).performClick();
        // "new123" and "new124" differ, so saving is refused with the password_not_same toast.
        // Saving succeeds only after both fields match.
        assertEquals(set.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        again.setText("new123");
        set.findViewById(R.id.bt_save).performClick();
        ServerRule.waitFor(set::isFinishing);
        // The server stores the invite id on the new user under beInvitationCode.
        assertEquals("A1234", rule.server.user("13900000009").get("beInvitationCode").getAsString());

        // The original login screen now already holds the newly registered number, so only the
        // password has to be typed.
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("new123");
        login.findViewById(R.id.bt_login).performClick();
        ServerRule.waitFor(login::isFinishing);
        assertTrue(PassPayApp.getInstance().loggedIn);
    }

    @Test
    public void inviteIdIsOneCapitalLetterAndDigits() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        EditText invite = a.findViewById(R.id.et_invite_id);
        // Typing "b1x23" leaves "B123" and shows the input_invite_style toast. The lower-case
        // first letter is raised to a capital and the x is removed.
        invite.setText("b1x23");
        assertEquals("B123", invite.getText().toString());
        assertEquals(a.getString(R.string.input_invite_style), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerScreenShowsTheServiceProtocol() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.tv_clause).performClick();
        ProtocolWebViewActivity p = Robolectric.buildActivity(ProtocolWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final WebView web = p.findViewById(R.id.ad_webview);
        // The protocol text is loaded into the web view as data with a base URL. The test waits
        // for that load and then looks for the service-agreement heading in it.
        ServerRule.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务协议"));
    }
}

/*
 * Walks the personal info screen of a logged-in user: choosing sex and region from dialogs,
 * verifying identity, binding an inviter and renaming. Each change is made through the UI and then
 * checked twice: in the stored user record from rule.server.user, and in the row text of the
 * profile screen, which must refresh after the child screen finishes. The static helpers find and
 * tap the ListView inside dialogs and return the toast a click raises.
 */
package com.norletec.andes.main.my.userinfo;

import static com.norletec.andes.main.my.setting.AccountSettingsTest.login;
import static com.norletec.andes.main.my.setting.AccountSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resets toasts, clicks, waits for a new toast and returns its text, so the assertion compares
     * against the message this click raised.
     */
    public static String toastAfterClick(Activity a, int id) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(View view) {
        // Depth-first search for the first ListView in a view tree; the instanceof test in the
        // loop condition skips the children of plain views, and null means none was found.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps an item of the open choice dialog (circleDialog). */
    public static void choose(FragmentActivity a, int position) {
        // Runs pending main-thread work so the dialog fragment's view has been created before it
        // is searched.
        ShadowLooper.idleMainLooper();
        // Passes no item view and uses the position as the id as well; position 1 picks the second
        // option.
        list(a.getSupportFragmentManager().findFragmentByTag("circleDialog").getView()).performItemClick(null, position, position);
        // Lets the work that follows the choice run on the main thread before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** Taps province, city and county in the open region dialog. */
    public static void region(int province, int city, int county) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One tap per level on the latest dialog; the list is looked up again before each tap
        // instead of being kept from the first.
        for (int position : new int[]{province, city, county}) list(dialog.getWindow().getDecorView()).performItemClick(null, position, position);
    }

    @Test
    public void profileSexRegionIdentityInviterAndName() throws Exception {
        assertTrue(login("13800000003", "abc123"));
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class, new Intent()).setup().get();
        // The name is loaded from the server, so the first checks wait until it is shown.
        ServerRule.waitFor(() -> text(a, R.id.tv_username).equals("王五"));
        assertEquals(a.getString(R.string.no_verify), text(a, R.id.tv_identify_name));
        assertEquals(a.getString(R.string.plz_bind_invited2), text(a, R.id.tv_bind_invited));
        JsonObject user = rule.server.user("13800000003");

        a.findViewById(R.id.ll_sex).performClick();
        // Option 1 is stored as sex 2 and shown as 女; the wait is on the server record, which
        // changes only after the save completes.
        choose(a, 1);
        ServerRule.waitFor(() -> user.get("sex").getAsInt() == 2);
        assertEquals("女", text(a, R.id.tv_sex));
        a.findViewById(R.id.ll_location).performClick();
        // The first province, city and county give zone code 110101 and a label that joins the
        // three names.
        region(0, 0, 0);
        ServerRule.waitFor(() -> user.has("userZoneCode"));
        assertEquals("110101", user.get("userZoneCode").getAsString());
        assertEquals("北京市北京市东城区", text(a, R.id.tv_location));

        a.findViewById(R.id.ll_identify).performClick();
        IdentifyActivity identify = next(a, IdentifyActivity.class);
        assertEquals(a.getString(R.string.plz_select_type), toastAfterClick(identify, R.id.bt_identify));
        identify.findViewById(R.id.tv_type).performClick();
        choose(identify, 0);
        ((EditText) identify.findViewById(R.id.et_name)).setText("王五");
        ((EditText) identify.findViewById(R.id.et_number)).setText("11010119900101123");
        // A 17-digit number is refused; the 18-digit number below is accepted.
        assertEquals(a.getString(R.string.plz_input_right_user_number), toastAfterClick(identify, R.id.bt_identify));
        ((EditText) identify.findViewById(R.id.et_number)).setText("110101199001011234");
        identify.findViewById(R.id.bt_identify).performClick();
        ServerRule.waitFor(identify::isFinishing);
        assertEquals("王五(已认证)", text(a, R.id.tv_identify_name));
        a.findViewById(R.id.ll_identify).performClick();
        HadIdentifyActivity had = next(a, HadIdentifyActivity.class);
        // The verified view masks all but the first character of the name and keeps two digits at
        // each end of the 18-digit number: 2 + 14 stars + 2.
        assertEquals("王*", text(had, R.id.tv_name));
        assertEquals("11**************34", text(had, R.id.tv_card_number));
        assertEquals(a.getString(R.string.identify_card), text(had, R.id.tv_type));

        a.findViewById(R.id.ll_bind_invite).performClick();
        BindInviteActivity bind = next(a, BindInviteActivity.class);
        EditText code = bind.findViewById(R.id.et_invite_id);
        code.setText("B23");
        // B23 is refused for its format; z9999 is changed to upper case by the field itself, then
        // refused because no user has that code, and no confirm dialog appears.
        assertEquals(a.getString(R.string.input_invite_style), toastAfterClick(bind, R.id.bt_bind));
        code.setText("z9999");
        assertEquals("Z9999", code.getText().toString());
        assertEquals("邀请码对应用户不存在", toastAfterClick(bind, R.id.bt_bind));
        assertNull(bind.getSupportFragmentManager().findFragmentByTag("invite_confirm"));
        code.setText("B2345");
        // Typing a valid code is enough to look up the inviter and show the name and masked phone,
        // with no button pressed.
        ServerRule.waitFor(() -> text(bind, R.id.tv_name).equals("李四"));
        assertEquals("138****0002", text(bind, R.id.tv_phone));
        bind.findViewById(R.id.bt_bind).performClick();
        ServerRule.waitFor(() -> bind.getSupportFragmentManager().findFragmentByTag("invite_confirm") != null);
        // Lets the confirm dialog's view be created before its sure button is searched.
        ShadowLooper.idleMainLooper();
        bind.getSupportFragmentManager().findFragmentByTag("invite_confirm").getView().findViewById(R.id.bt_sure).performClick();
        ServerRule.waitFor(bind::isFinishing);
        assertEquals("B2345", user.get("beInvitationCode").getAsString());
        assertEquals("B2345(李*)", text(a, R.id.tv_bind_invited));

        a.findViewById(R.id.ll_username).performClick();
        ModifyUserNameActivity name = next(a, ModifyUserNameActivity.class);
        EditText nameInput = name.findViewById(R.id.et_name);
        assertEquals("王五", nameInput.getText().toString());
        nameInput.setText(" ");
        // A name of one space counts as empty.
        assertEquals(a.getString(R.string.user_name_not_null), toastAfterClick(name, R.id.bt_identify));
        nameInput.setText("王小五");
        name.findViewById(R.id.bt_identify).performClick();
        ServerRule.waitFor(name::isFinishing);
        assertEquals("王小五", user.get("userName").getAsString());
        // The profile row updates after the save finishes, so the test waits for it instead of
        // reading it once.
        ServerRule.waitFor(() -> text(a, R.id.tv_username).equals("王小五"));
    }
}

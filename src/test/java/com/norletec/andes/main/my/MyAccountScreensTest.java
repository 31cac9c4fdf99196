/*
 * Tests the account screens for two or three different test users: the wallet with paged movements
 * and the balance screen, the points screen with its tabs and invite action, and the upgrade form.
 * It borrows login, region and picker choice, text reading and toast-after-click helpers from
 * other tests. The upgrade test fills the form one field at a time, checks the toast each missing
 * field gives, and finally reads the saved fields from the server's user record.
 */
package com.norletec.andes.main.my;

import static com.norletec.andes.main.my.setting.AccountSettingsTest.login;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.choose;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.region;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.text;
import static com.norletec.andes.main.my.userinfo.PersonInfoActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.my.userinfo.BindInviteActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccountScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Rows a pull-to-refresh list shows, without its refresh header and load-more footer. */
    static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount() - 2;
    }

    @Test
    public void walletAndBalanceShowAccountAndPagedMovements() throws Exception {
        JsonArray records = rule.server.user("13800000001").getAsJsonArray("records");
        // 22 copies of record 1 are added. The first page shows 20 rows, and scrolling past it and
        // reporting idle loads the rest, for 25 rows in all.
        for (int i = 0; i < 22; i++) records.add(records.get(1).deepCopy());
        assertTrue(login("13800000001", "abc123"));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        RecyclerView list = wallet.findViewById(R.id.mrv_wallet);
        // The wallet shows 1200 spendable points and a balance of 500.00, and the no-data view
        // stays hidden.
        ServerRule.waitFor(() -> rows(list) == 20 && text(wallet, R.id.tv_consume_point).equals("1200"));
        assertEquals("¥500.00", text(wallet, R.id.tv_balance));
        assertEquals(View.GONE, wallet.findViewById(R.id.tv_no_data).getVisibility());
        list.scrollToPosition(21);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ServerRule.waitFor(() -> rows(list) == 25);

        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, new Intent()).setup().get();
        // The balance screen shows the same 500.00 and lists a single row.
        ServerRule.waitFor(() -> rows(balance.findViewById(R.id.mrv_record)) == 1 && text(balance, R.id.tv_balance_value).equals("¥500.00"));

        assertTrue(login("13800000003", "abc123"));
        // The third user has no movements, so the no-data view shows and no rows are listed.
        MyWalletActivity empty = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        ServerRule.waitFor(() -> empty.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty.findViewById(R.id.mrv_wallet)));
    }

    @Test
    public void pointsShowTotalsTabsAndInviteQrOrBindInviter() throws Exception {
        assertTrue(login("13800000001", "abc123"));
        MyPointActivity a = Robolectric.buildActivity(MyPointActivity.class, new Intent()).setup().get();
        ServerRule.waitFor(() -> text(a, R.id.tv_consume_point).equals("1200"));
        assertEquals("累计积分：1500", text(a, R.id.tv_point_total));
        List<String> shown = new ArrayList<>();
        // Each of the two tab fragments is waited on until its own list holds one row, and then
        // its texts are collected. Between them they show +1500 and -300.
        for (Fragment tab : a.getSupportFragmentManager().getFragments()) {
            ServerRule.waitFor(() -> rows(tab.getView().findViewById(R.id.mrv_point)) == 1);
            shown.addAll(Screens.texts(tab.getView()));
        }
        assertTrue(shown.contains("+1500"));
        assertTrue("a spending keeps its own sign, as in the wallet", shown.contains("-300"));
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        // For the first user, the QR action opens the bind-invite screen.
        a.findViewById(R.id.ll_qr_code).performClick();
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(BindInviteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // For the second user, the same action shows the "qr_link" dialog. Its link ends with that
        // user's invitation code.
        assertTrue(login("13800000002", "abc123"));
        MyPointActivity invited = Robolectric.buildActivity(MyPointActivity.class, new Intent()).setup().get();
        ServerRule.waitFor(() -> text(invited, R.id.tv_consume_point).equals("0"));
        invited.findViewById(R.id.ll_qr_code).performClick();
        ServerRule.waitFor(() -> invited.getSupportFragmentManager().findFragmentByTag("qr_link") != null);
        // The fragment exists before its view is ready, so the looper is idled before tv_link is
        // read.
        ShadowLooper.idleMainLooper();
        TextView link = invited.getSupportFragmentManager().findFragmentByTag("qr_link").getView().findViewById(R.id.tv_link);
        assertTrue(link.getText().toString().endsWith("invitationCode=B2345"));
    }

    @Test
    public void upgradeFormChecksThenSavesAndShowsSuccess() throws Exception {
        assertTrue(login("13800000003", "abc123"));
        UserUpgradeActivity a = Robolectric.buildActivity(UserUpgradeActivity.class, new Intent()).setup().get();
        // The click is repeated on each poll until a toast exists, so the test does not depend on
        // when the screen first handles a click. With no region chosen, the toast is
        // plz_select_zone2.
        ServerRule.waitFor(() -> {
            a.findViewById(R.id.bt_commit).performClick();
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(a.getString(R.string.plz_select_zone2), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_location).performClick();
        // region(0, 0, 0) picks the first province, city and district, which gives the location
        // text checked below.
        region(0, 0, 0);
        assertEquals("北京市北京市东城区", text(a, R.id.tv_location));
        assertEquals(a.getString(R.string.plz_complete_person_info), toastAfterClick(a, R.id.bt_commit));
        a.findViewById(R.id.ll_card_type).performClick();
        choose(a, 0);
        assertEquals(a.getString(R.string.identify_card), text(a, R.id.tv_card_type));
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_number)).setText("11010119900");
        // An 11-character number is refused with plz_input_right_user_number. The 10-character one
        // typed next passes, and the invite id becomes the next missing field.
        assertEquals(a.getString(R.string.plz_input_right_user_number), toastAfterClick(a, R.id.bt_commit));
        ((EditText) a.findViewById(R.id.et_number)).setText("1101011990");
        assertEquals(a.getString(R.string.invite_id), toastAfterClick(a, R.id.bt_commit));
        ((EditText) a.findViewById(R.id.et_invite_id)).setText("A1234");
        // Entering invite id A1234 makes the screen look up and show the inviter's name.
        ServerRule.waitFor(() -> text(a, R.id.tv_invite_name).equals("张三"));

        a.findViewById(R.id.bt_commit).performClick();
        // Submitting shows the "upgrade_success" dialog, and its confirm button closes the screen.
        ServerRule.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("upgrade_success") != null);
        ShadowLooper.idleMainLooper();
        a.getSupportFragmentManager().findFragmentByTag("upgrade_success").getView().findViewById(R.id.tv_sure).performClick();
        assertTrue(a.isFinishing());
        JsonObject user = rule.server.user("13800000003");
        // The server has stored rule 2, province code 110000, the inviter's code and card status 0
        // for the upgraded user.
        assertEquals(2, user.get("disRuleId").getAsInt());
        assertEquals("110000", user.get("userProvinceCode").getAsString());
        assertEquals("A1234", user.get("beInvitationCode").getAsString());
        assertEquals(0, user.get("cardStatus").getAsInt());
    }
}

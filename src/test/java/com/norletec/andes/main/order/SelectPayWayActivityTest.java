/*
 * Robolectric tests of the pay-way screen against the fake server. Each test places a fresh unpaid
 * order, opens SelectPayWayActivity for it and pays in one way. It then checks the toasts, the
 * activities started, and the server's order and user records. pay and enterPassword are static so
 * that the order detail test can drive the same steps.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPayWayActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * open() sets this to the server's live record of the order, so the assertions see the status
     * changes the screen causes.
     */
    private JsonObject order;

    /** A fresh unpaid order for 1 bag of nuts (79) sent by express (10), and its pay screen once the amount and balance show. */
    private SelectPayWayActivity open() throws Exception {
        Buyer.login(rule, "13800000001");
        order = rule.server.order(Buyer.order(rule, 101, 1011, 1, 1).get("orderId").getAsInt());
        Intent intent = new Intent().putExtra("intent_order_id", order.get("orderId").getAsInt())
                .putExtra("intent_order_number", order.get("orderNo").getAsString()).putExtra("key_sku_ids", "1011");
        final SelectPayWayActivity a = Robolectric.buildActivity(SelectPayWayActivity.class, intent).setup().get();
        // The balance label fills in only after the screen's asynchronous load, so waiting for it
        // marks the screen as ready.
        ServerRule.waitFor(() -> ((TextView) a.findViewById(R.id.tv_name_balance)).length() > 0);
        // 89 is the 79 price plus the 10 express fee.
        assertEquals(Buyer.money(a.findViewById(R.id.mtv_total), 89), ((TextView) a.findViewById(R.id.mtv_total)).getText().toString());
        return a;
    }

    /** Picks the pay way (0 WeChat, 1 Alipay, 2 offline, 3 balance) and taps pay. */
    static void pay(SelectPayWayActivity a, int way) {
        // Clearing earlier toasts keeps the latest-toast checks that follow about this payment
        // only.
        ShadowToast.reset();
        ((LinearLayout) a.findViewById(R.id.ll_pay_way)).getChildAt(way).performClick();
        a.findViewById(R.id.bt_pay_now).performClick();
    }

    static void enterPassword(final SelectPayWayActivity a, String password) throws Exception {
        // The password dialog is added asynchronously under the tag code, so the test polls for it
        // before filling its field.
        ServerRule.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("code") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("code");
        ((EditText) dialog.getDialog().findViewById(R.id.pet_pass)).setText(password);
    }

    @Test
    public void balancePaysWithThePayPasswordAndAWrongOneIsRefused() throws Exception {
        final SelectPayWayActivity a = open();
        pay(a, 3);
        enterPassword(a, "111111");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password is refused with a toast, and the order stays at status 1, unpaid.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("orderStatus").getAsInt());

        // pay resets the toasts, so the retry with the right password starts clean.
        pay(a, 3);
        enterPassword(a, "123456");
        ServerRule.waitFor(a::isFinishing);
        assertEquals(2, order.get("orderStatus").getAsInt());
        // 411 is what is left after the 89 total is taken, so the buyer's seeded balance is 500.
        assertEquals(411.0, rule.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        Intent success = shadowOf(a).getNextStartedActivity();
        PaySuccessActivity s = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The success screen's my-order button leads to the order list.
        s.findViewById(R.id.btn_my_order).performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordTheBuyerIsSentToSetOne() throws Exception {
        rule.server.user("13800000001").addProperty("payPassword", "");
        final SelectPayWayActivity a = open();
        pay(a, 3);
        // With payPassword blanked on the user record, tapping pay starts
        // BalancePaySendCodeActivity instead of showing the password dialog. That happens after an
        // asynchronous check, hence the poll.
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(BalancePaySendCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooLowABalanceIsRefused() throws Exception {
        final SelectPayWayActivity a = open();
        // The balance drops to 50 only after the screen has loaded, so the screen still offers
        // balance pay. The refusal comes from the server, and the order stays unpaid.
        rule.server.user("13800000001").addProperty("balance", 50.0);
        pay(a, 3);
        enterPassword(a, "123456");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("orderStatus").getAsInt());

        // A new screen built from the same intent loads the 50 balance, which is below the 89
        // total. Picking balance is then refused on the spot with a toast, and the pay way stays
        // unselected.
        final SelectPayWayActivity b = Robolectric.buildActivity(SelectPayWayActivity.class, a.getIntent()).setup().get();
        ServerRule.waitFor(() -> ((TextView) b.findViewById(R.id.tv_name_balance)).length() > 0);
        ((LinearLayout) b.findViewById(R.id.ll_pay_way)).getChildAt(3).performClick();
        assertEquals(b.getString(R.string.balance_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(((LinearLayout) b.findViewById(R.id.ll_pay_way)).getChildAt(3).isSelected());
    }

    @Test
    public void alipayAndWechatStandInsLeaveTheOrderUnpaid() throws Exception {
        final SelectPayWayActivity a = open();
        pay(a, 1);
        // Alipay only shows a toast, which the test polls for. WeChat then shows the install hint.
        // Neither starts a screen, finishes this one or pays the order.
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
        pay(a, 0);
        assertEquals(a.getString(R.string.plz_insatll_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void offlinePayHandsInTheVoucherAndWaitsForTheShop() throws Exception {
        final SelectPayWayActivity a = open();
        pay(a, 2);
        // Offline pay opens OfflinePayActivity. Submitting a voucher finishes it, sets the order's
        // payStatus to 4 and starts a screen flagged as coming from offline pay.
        final OfflinePayActivity o = Robolectric.buildActivity(OfflinePayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) o.findViewById(R.id.et_voucher)).setText("TX20240601");
        o.findViewById(R.id.bt_commit).performClick();
        ServerRule.waitFor(o::isFinishing);
        assertEquals(4, order.get("payStatus").getAsInt());
        assertTrue(shadowOf(o).getNextStartedActivity().getBooleanExtra("intent_is_from_offline", false));
    }
}

/*
 * Robolectric tests of the order detail screen, run against the fake server in ServerRule. Each
 * test logs in a buyer, places or picks an order, and opens OrderDetailActivity with the order id
 * and status as extras. It then taps buttons and dialogs and checks both the views and the
 * server's order record. The countdown tests share openUnpaid, which returns the screen once its
 * countdown shows, and assertCountdownStopped.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the detail of an order just placed and waits for its countdown. */
    private OrderDetailActivity openUnpaid(JsonObject[] order) throws Exception {
        Buyer.login(rule, "13800000001");
        // The order comes back through a one-element array because the method already returns the
        // screen. The tests later read orderStatus from this same object and expect it to change,
        // so it is the server's live record.
        order[0] = rule.server.order(Buyer.order(rule, 101, 1011, 1, 1).get("orderId").getAsInt());
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intent_order_id", order[0].get("orderId").getAsInt()).putExtra("intent_order_status", 1)).setup().get();
        // The detail loads asynchronously, so the test polls for the countdown row instead of
        // checking it at once.
        ServerRule.waitFor(() -> d.findViewById(R.id.rl_count_down).getVisibility() == View.VISIBLE);
        // A freshly placed order first shows the countdown text formatted with 47 and 59.
        assertEquals(String.format(d.getString(R.string.order_count_down), 47, 59), ((TextView) d.findViewById(R.id.tv_count_down)).getText().toString());
        return d;
    }

    /** Two days later a running countdown would have closed the screen as cancelled. */
    private static void assertCountdownStopped(OrderDetailActivity d) {
        assertEquals(View.GONE, d.findViewById(R.id.rl_count_down).getVisibility());
        // A countdown still posted to the main looper would fire within these 49 hours and finish
        // the activity, which the next assertion rules out.
        ShadowLooper.idleMainLooper(49, TimeUnit.HOURS);
        assertFalse(d.isFinishing());
    }

    @Test
    public void cancellingAnUnpaidOrderStopsItsCountdown() throws Exception {
        JsonObject[] order = new JsonObject[1];
        final OrderDetailActivity d = openUnpaid(order);
        // bt_left cancels an unpaid order, and the cancel only happens once the confirmation
        // dialog is accepted.
        d.findViewById(R.id.bt_left).performClick();
        Buyer.confirmDialog(d);
        ServerRule.waitFor(() -> d.findViewById(R.id.rl_count_down).getVisibility() == View.GONE);
        // The server gives a cancelled order status 7.
        assertEquals(7, order[0].get("orderStatus").getAsInt());
        assertCountdownStopped(d);
    }

    @Test
    public void payingAnUnpaidOrderStopsItsCountdown() throws Exception {
        JsonObject[] order = new JsonObject[1];
        final OrderDetailActivity d = openUnpaid(order);
        OrderListActivity list = OrderListActivityTest.open(1);
        // Tab 2 of the already open list starts empty. It is checked again after paying, to show
        // that the list refreshes on its own.
        OrderListActivityTest.waitForOrders(OrderListActivityTest.list(list, 2), 0);
        d.findViewById(R.id.bt_commit).performClick();
        SelectPayWayActivity p = Robolectric.buildActivity(SelectPayWayActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> ((TextView) p.findViewById(R.id.tv_name_balance)).length() > 0);
        // This pays from the balance with the password the server accepts, so the order moves to
        // status 2.
        SelectPayWayActivityTest.pay(p, 3);
        SelectPayWayActivityTest.enterPassword(p, "123456");
        ServerRule.waitFor(() -> d.findViewById(R.id.rl_count_down).getVisibility() == View.GONE);
        assertEquals(2, order[0].get("orderStatus").getAsInt());
        OrderListActivityTest.waitForOrders(OrderListActivityTest.list(list, 2), 1);
        assertCountdownStopped(d);
    }

    @Test
    public void confirmingReceiptClosesTheDetailAndTheListTurnsToEvaluation() throws Exception {
        Buyer.login(rule, "13800000001"); // order 1 is on its way
        OrderListActivity list = OrderListActivityTest.open(3);
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intent_order_id", 1).putExtra("intent_order_status", 3)).setup().get();
        // The tap is repeated inside the poll because the button only opens the confirmation once
        // the detail has loaded. Idling the looper lets the dialog fragment be added before it is
        // looked up by tag.
        ServerRule.waitFor(() -> {
            d.findViewById(R.id.bt_commit).performClick();
            ShadowLooper.idleMainLooper();
            return d.getSupportFragmentManager().findFragmentByTag("circleDialog") != null;
        });
        Buyer.confirmDialog(d);
        ServerRule.waitFor(d::isFinishing);
        assertEquals(4, rule.server.order(1).get("orderStatus").getAsInt());
        // Confirming from the detail also switches the open list to tab 4, where order 1 joins the
        // order already there.
        assertEquals(4, list.viewPager.getCurrentItem());
        OrderListActivityTest.waitForOrders(OrderListActivityTest.list(list, 4), 2);
    }

    @Test
    public void theRemindHintClosesQuietlyAfterTheScreenStops() throws Exception {
        Buyer.login(rule, "13800000001");
        JsonObject order = rule.server.order(Buyer.order(rule, 101, 1011, 1, 1).get("orderId").getAsInt());
        order.addProperty("orderStatus", 2); // paid, waiting for delivery
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intent_order_id", order.get("orderId").getAsInt()).putExtra("intent_order_status", 2)).setup();
        final OrderDetailActivity d = c.get();
        ServerRule.waitFor(() -> {
            d.findViewById(R.id.bt_commit).performClick();
            ShadowLooper.idleMainLooper();
            return d.getSupportFragmentManager().findFragmentByTag("RemindSend") != null;
        });
        // The screen is stopped while the remind hint is up, and three seconds then run, so the
        // hint's delayed close happens while the screen is stopped. The test has no assertion: it
        // passes as long as that close and the restart throw nothing.
        c.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        c.start().resume();
    }
}

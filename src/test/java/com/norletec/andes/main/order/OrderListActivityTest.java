/*
 * Robolectric tests of the order list, whose pager tabs the tests treat as 0 all, 1 to pay, 2 to
 * send, 3 to take and 4 to evaluate. Static helpers open the list at a tab, fetch a tab's
 * RecyclerView and poll its item count. The detail test reuses them to watch the list update while
 * another screen acts on an order.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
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
public class OrderListActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The position extra picks the tab the pager starts on.
     */
    static OrderListActivity open(int tab) {
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("intent_position", tab)).setup().get();
    }

    static View tab(OrderListActivity a, int tab) {
        return ((FragmentPagerAdapter) a.viewPager.getAdapter()).getItem(tab).getView();
    }

    /** The list of a tab; its adapter counts the refresh header and the footer besides the orders. */
    static RecyclerView list(OrderListActivity a, int tab) {
        return tab(a, tab).findViewById(R.id.mrv_order);
    }

    /**
     * The adapter adds a refresh header and a footer to the orders, so 20 orders means 22 items.
     * Polling covers the asynchronous loads.
     */
    static void waitForOrders(final RecyclerView list, final int orders) throws Exception {
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == orders + 2);
    }

    @Test
    public void theToPayTabPagesAndCancelsPaysAndDeletesOrders() throws Exception {
        Buyer.login(rule, "13800000001");
        int newestId = 0;
        // 21 orders is one more than the first page of 20, so paging can be seen. newestId ends as
        // the last order placed.
        for (int i = 0; i < 21; i++) newestId = Buyer.order(rule, 102, 1021, 1, 1).get("orderId").getAsInt();
        final OrderListActivity a = open(1);
        RecyclerView toPay = list(a, 1), all = list(a, 0);
        waitForOrders(toPay, 20);
        Buyer.row(toPay, 21);
        // Reaching row 21 and reporting an idle scroll makes the tab fetch the next page, bringing
        // it to 21 orders. The all tab still holds only its first 20.
        toPay.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitForOrders(toPay, 21);
        waitForOrders(all, 20);

        JsonObject newest = rule.server.order(newestId);
        // Row 1 is the newest order, as the order number in the pay intent shows.
        Buyer.row(toPay, 1).findViewById(R.id.bt_commit).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectPayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(newest.get("orderNo").getAsString(), pay.getStringExtra("intent_order_number"));

        Buyer.row(toPay, 1).findViewById(R.id.bt_left).performClick();
        Buyer.confirmDialog(a);
        // Cancelling drops the order from the to-pay tab and sets its server status to 7. The all
        // tab keeps its 20 rows, and that row's button turns into delete; the test polls for this
        // because the tab reloads asynchronously.
        waitForOrders(toPay, 20);
        assertEquals(7, newest.get("orderStatus").getAsInt());
        waitForOrders(all, 20);
        ServerRule.waitFor(() -> a.getString(R.string.delete_order).equals(((TextView) Buyer.row(all, 1).findViewById(R.id.bt_commit)).getText().toString()));
        Buyer.row(all, 1).findViewById(R.id.bt_commit).performClick();
        Buyer.confirmDialog(a);
        // Deleting removes the row from the all tab, while the server keeps the record and flags
        // it as deleted.
        waitForOrders(all, 19);
        assertEquals(true, newest.get("deleted").getAsBoolean());
    }

    @Test
    public void confirmingReceiptMovesTheOrderOnToEvaluation() throws Exception {
        Buyer.login(rule, "13800000001"); // order 1 is on its way
        final OrderListActivity a = open(3);
        RecyclerView toTake = list(a, 3), toEvaluate = list(a, 4);
        waitForOrders(toTake, 1);
        waitForOrders(toEvaluate, 1);
        Buyer.row(toTake, 1).findViewById(R.id.bt_commit).performClick();
        Buyer.confirmDialog(a);
        // Confirming receipt moves order 1 from tab 3 to tab 4 and sets its status to 4. The
        // emptied tab then shows its empty view.
        waitForOrders(toTake, 0);
        waitForOrders(toEvaluate, 2);
        assertEquals(4, rule.server.order(1).get("orderStatus").getAsInt());
        assertEquals(View.VISIBLE, tab(a, 3).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void theRemindHintClosesQuietlyAfterTheScreenStops() throws Exception {
        Buyer.login(rule, "13800000001");
        rule.server.order(Buyer.order(rule, 101, 1011, 1, 1).get("orderId").getAsInt()).addProperty("orderStatus", 2);
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("intent_position", 2)).setup();
        RecyclerView toSend = list(c.get(), 2);
        waitForOrders(toSend, 1);
        // As in the detail test, the remind hint's delayed close runs while the screen is stopped.
        // The test passes as long as nothing throws.
        Buyer.row(toSend, 1).findViewById(R.id.bt_commit).performClick();
        ShadowLooper.idleMainLooper();
        c.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        c.start().resume();
    }
}

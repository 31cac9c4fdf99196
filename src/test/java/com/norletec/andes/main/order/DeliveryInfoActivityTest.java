/*
 * Opens the delivery screen for an order and checks the shipment data it loads from the server.
 * For a shipped order it expects the carrier, the tracking number and the traces listed newest
 * first. For an order that has not shipped it expects a visible hint.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryInfoActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static DeliveryInfoActivity open(int orderId) {
        // The order id, passed as intent_order_id, is the screen's only intent extra.
        return Robolectric.buildActivity(DeliveryInfoActivity.class, new Intent().putExtra("intent_order_id", orderId)).setup().get();
    }

    @Test
    public void theShipmentShowsItsCarrierAndItsTracesNewestFirst() throws Exception {
        Buyer.login(rule, "13800000001");
        Buyer.call(rule, "shop/order/confirmRecieveGoods", "{orderId:1}"); // a trace today, a year after the others
        final DeliveryInfoActivity a = open(1);
        final RecyclerView traces = a.findViewById(R.id.mrv_delivery);
        // Waits for the tracking number, which arrives with the rest of the shipment data.
        ServerRule.waitFor(() -> ((TextView) a.findViewById(R.id.tv_number)).length() > 0);
        assertEquals("顺丰快递", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("SF1000000001", ((TextView) a.findViewById(R.id.tv_number)).getText().toString());
        String[] expected = {"已签收", "【深圳】已发往南山营业部", "【深圳】已揽收"};
        for (int i = 0; i < 3; i++) { // rows follow the refresh header and the carrier header
            assertEquals(expected[i], ((TextView) Buyer.row(traces, i + 2).findViewById(R.id.tv_info)).getText().toString());
        }
        // A shipped order hides the hint.
        assertEquals(View.GONE, a.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void anOrderNotShippedYetShowsTheHint() throws Exception {
        Buyer.login(rule, "13800000001");
        // A new order for goods 101, sku 1011, shop 1 and delivery method 1 has not shipped, so
        // the screen shows the hint.
        final DeliveryInfoActivity a = open(Buyer.order(rule, 101, 1011, 1, 1).get("orderId").getAsInt());
        ServerRule.waitFor(() -> a.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
    }
}

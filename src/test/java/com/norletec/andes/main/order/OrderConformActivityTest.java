/*
 * Checks the order confirmation flow. The cart screen checks out, and the confirmation screen
 * groups items by shop and totals points, delivery and goods. A different address can be picked,
 * and submitting creates one order per shop, all sharing one pay number, before the pay screen
 * starts. Carts and addresses are set up with Buyer.call, and results are read back from the
 * screens and from the server's orders and user records. Other tests cover refusing to submit
 * without an address and keeping a picked delivery method across a stop and restart.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.adapter.ShopGroupAdapter;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.address.AddressSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderConformActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Checks the whole cart out from the cart screen and opens the confirmation it starts. */
    static OrderConformActivity checkOutCart(final int rows) throws Exception {
        // The cart list is found on EmptyFragmentActivity; waiting for the given row count makes
        // sure the checkout covers every row.
        final EmptyFragmentActivity cart = Robolectric.buildActivity(EmptyFragmentActivity.class, new Intent()).setup().get();
        final RecyclerView list = cart.findViewById(R.id.mrv_car);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == rows);
        cart.findViewById(R.id.tv_go_buy).performClick();
        // peek waits without taking the intent, which the next line then takes.
        ServerRule.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OrderConformActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cartItemsAreGroupedByShopAndSubmittedToThePickedAddress() throws Exception {
        Buyer.login(rule, "13800000001"); // 2 cookies of shop 1 in the cart
        Buyer.call(rule, "shop/shopCart/saveShopCart", "{goodsId:103,skuId:1031,goodsNum:1}"); // tea of shop 2
        Buyer.call(rule, "shop/addressController/addAddress", "{name:'李雷',phone:'13900000000',province:'广东省',provinceCode:'440000',city:'广州市',zone:'天河区',address:'体育西路2号'}");
        final OrderConformActivity c = checkOutCart(2);
        // The points label and the default address name both load from the server, so the test
        // waits for both together.
        ServerRule.waitFor(() -> text(c, R.id.tv_points).equals(c.getString(R.string.buy_get_point, "12")) && text(c, R.id.tv_name).equals("张三"));
        // Two groups: shop 1's cookies and shop 2's tea.
        assertEquals(2, ((ShopGroupAdapter) ((RecyclerView) c.findViewById(R.id.mrv_order_conform)).getAdapter()).getGroupCount());
        assertEquals(String.format(c.getString(R.string.express_price_), 16.0), text(c, R.id.tv_total_express));
        assertEquals(String.format(c.getString(R.string.express_price_), 138.0), text(c, R.id.tv_total_price));
        // The grand total is goods plus delivery: 138 + 16 = 154.
        assertEquals(Buyer.money(c.findViewById(R.id.mtv_total), 154), text(c, R.id.mtv_total));

        c.findViewById(R.id.rl_select_address).performClick();
        Intent pick = shadowOf(c).getNextStartedActivity();
        // The picker gets intent_is_from_select set; tapping a row then closes it and the picked
        // address shows on the confirmation screen.
        assertTrue(pick.getBooleanExtra("intent_is_from_select", false));
        final AddressSelectActivity s = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
        final RecyclerView addresses = s.findViewById(R.id.srv_address);
        // The default address plus the one added above.
        ServerRule.waitFor(() -> addresses.getAdapter().getItemCount() == 2);
        Buyer.row(addresses, 1).performClick();
        assertTrue(s.isFinishing());
        assertEquals("李雷", text(c, R.id.tv_name));

        c.findViewById(R.id.tv_commit_order).performClick();
        ServerRule.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(SelectPayWayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is told this is a split order.
        assertTrue(pay.getBooleanExtra("key_ispartorder", false));
        // Two orders existed before; one new order per shop makes four, and each new order carries
        // the payNo the pay screen receives.
        JsonArray orders = rule.server.db().getAsJsonArray("orders");
        assertEquals(4, orders.size());
        for (int i = 2; i < 4; i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            assertEquals("李雷", o.get("customerName").getAsString());
            assertEquals(pay.getStringExtra("intent_order_number"), o.get("payNo").getAsString());
        }
        // Submitting empties the cart on the server and closes the confirmation screen.
        assertEquals(0, rule.server.user("13800000001").getAsJsonArray("cart").size());
        assertTrue(c.isFinishing());
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() throws Exception {
        Buyer.login(rule, "13800000002");
        Buyer.call(rule, "shop/shopCart/saveShopCart", "{goodsId:106,skuId:1061,goodsNum:1}");
        final OrderConformActivity c = checkOutCart(1);
        // A user with no address sees the add-address prompt in its place.
        ServerRule.waitFor(() -> text(c, R.id.tv_address).equals(c.getString(R.string.plz_add_address)));
        c.findViewById(R.id.tv_commit_order).performClick();
        // Read at once, without a wait: the screen refuses the missing address, and the order
        // count stays at the two stored before.
        assertEquals(c.getString(R.string.address_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rule.server.db().getAsJsonArray("orders").size());
    }

    @Test
    public void aPickedDeliveryMethodIsKeptWhenTheScreenComesBack() throws Exception {
        Buyer.login(rule, "13800000001"); // 2 cookies of shop 1 in the cart, default address
        final EmptyFragmentActivity cart = Robolectric.buildActivity(EmptyFragmentActivity.class, new Intent()).setup().get();
        final RecyclerView list = cart.findViewById(R.id.mrv_car);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.tv_go_buy).performClick();
        ServerRule.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // The same steps as checkOutCart, but the controller is kept so the screen can be taken
        // through its lifecycle.
        ActivityController<OrderConformActivity> controller = Robolectric.buildActivity(OrderConformActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        final OrderConformActivity c = controller.get();
        // Shop 1's delivery starts at 10.0; after the pick below it is 0.0.
        ServerRule.waitFor(() -> text(c, R.id.tv_total_express).equals(String.format(c.getString(R.string.express_price_), 10.0)) && text(c, R.id.tv_name).equals("张三"));
        Buyer.row((RecyclerView) c.findViewById(R.id.mrv_order_conform), 2).performClick(); // shop 1's delivery row
        Dialog dialog = ShadowDialog.getLatestDialog();
        Buyer.row((RecyclerView) dialog.findViewById(R.id.rv_delivery), 1).performClick(); // 包邮
        dialog.findViewById(R.id.bt_sure).performClick();
        ServerRule.waitFor(() -> text(c, R.id.tv_total_express).equals(String.format(c.getString(R.string.express_price_), 0.0)));
        // Leaves the screen and returns to it; the commit below must still send the method picked
        // before.
        controller.pause().stop().restart().start().resume();
        Screens.settle();
        c.findViewById(R.id.tv_commit_order).performClick();
        ServerRule.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        JsonArray orders = rule.server.db().getAsJsonArray("orders");
        // One new order after the two stored before; row 1 of the delivery dialog is stored as
        // logisticsId 2.
        assertEquals(3, orders.size());
        assertEquals(2, orders.get(2).getAsJsonObject().get("logisticsId").getAsInt());
    }
}

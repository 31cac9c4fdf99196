/*
 * Checks the cart fragment hosted by EmptyFragmentActivity, reading its rows straight from the
 * ShopCarAdapter's list and its total from mtv_total as formatted by Buyer.money. openCart waits
 * for both the cart and the recommendation lists, so every check starts from loaded data. The
 * tests cover grouping rows by shop with one shop header per group, how item, shop, select-all and
 * balance-pay choices drive the total and the checkout intent, the stock cap on quantity, delete
 * and move-to-favourites, and the logged-out layout.
 */
package com.norletec.andes.main.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.adapter.ShopCarAdapter;
import com.norletec.andes.bean.AddToCarEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.order.OrderConformActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the cart screen and waits for its recommendations and the given number of rows. */
    static EmptyFragmentActivity openCart(final int rows) throws Exception {
        final EmptyFragmentActivity a = Robolectric.buildActivity(EmptyFragmentActivity.class, new Intent()).setup().get();
        final RecyclerView cart = a.findViewById(R.id.mrv_car), recommend = a.findViewById(R.id.rv_recommend);
        // Both lists load separately; a logged-out cart is expected with zero rows.
        ServerRule.waitFor(() -> cart.getAdapter().getItemCount() == rows && recommend.getAdapter().getItemCount() > 0);
        return a;
    }

    static List<ShopCarDetailResponse> rows(EmptyFragmentActivity a) {
        // getOriginAdapter unwraps the swipe list's adapter to reach the ShopCarAdapter list
        // behind the rows.
        return ((ShopCarAdapter) ((SwipeMenuRecyclerView) a.findViewById(R.id.mrv_car)).getOriginAdapter()).shopCarDetails;
    }

    @Test
    public void rowsGroupByShopAndTheSelectionMakesTheTotalAndTheCheckout() throws Exception {
        Buyer.login(rule, "13800000001"); // the cart holds 2 cookies (shop 1, 35 each)
        Buyer.call(rule, "shop/shopCart/saveShopCart", "{goodsId:103,skuId:1031,goodsNum:1}"); // tea, shop 2, 68, no balance pay
        Buyer.call(rule, "shop/shopCart/saveShopCart", "{goodsId:101,skuId:1011,goodsNum:1}"); // nuts, shop 1, 79 on offer
        final EmptyFragmentActivity a = openCart(3);
        RecyclerView cart = a.findViewById(R.id.mrv_car);
        TextView total = a.findViewById(R.id.mtv_total);
        // Rows are grouped so the two shop 1 goods come before the shop 2 tea, and only the first
        // row of a shop shows its header.
        assertEquals(1, rows(a).get(0).getShopId());
        assertEquals(1, rows(a).get(1).getShopId());
        assertEquals(2, rows(a).get(2).getShopId());
        assertEquals(View.VISIBLE, Buyer.row(cart, 0).findViewById(R.id.ll_shop_title).getVisibility());
        assertEquals(View.GONE, Buyer.row(cart, 1).findViewById(R.id.ll_shop_title).getVisibility());
        // All goods start selected: 217 = 2 × 35 + 68 + 79.
        assertEquals(Buyer.money(total, 217), total.getText().toString());

        ServerRule.waitFor(() -> a.findViewById(R.id.rl_balance).getVisibility() == View.VISIBLE); // mixed cart, balance 500
        // Choosing balance pay drops the tea, which cannot use it: 149 = 217 − 68.
        a.findViewById(R.id.cb_balance_sel).performClick();
        assertEquals(Buyer.money(total, 149), total.getText().toString());
        EventBus.getDefault().post(new AddToCarEvent()); // the cart reloads
        Screens.settle();
        assertEquals("the reload keeps balance pay's selection", Buyer.money(total, 149), total.getText().toString());
        // Turning balance pay off and tapping select all gives 217 again; a second tap clears
        // everything to 0, which checkout refuses.
        a.findViewById(R.id.cb_balance_sel).performClick();
        a.findViewById(R.id.cb_select_all).performClick();
        assertEquals(Buyer.money(total, 217), total.getText().toString());
        a.findViewById(R.id.cb_select_all).performClick();
        assertEquals(Buyer.money(total, 0), total.getText().toString());
        a.findViewById(R.id.tv_go_buy).performClick();
        assertEquals(a.getString(R.string.plz_select_goods), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The shop checkbox on row 2 selects the tea (68) and the item checkbox on row 0 the
        // cookies (2 × 35): 138 = 68 + 70, two goods in the checkout list.
        Buyer.row(cart, 2).findViewById(R.id.cb_shop_sel).performClick();
        Buyer.row(cart, 0).findViewById(R.id.cb_sel).performClick();
        assertEquals(Buyer.money(total, 138), total.getText().toString());
        a.findViewById(R.id.tv_go_buy).performClick();
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConformActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, ((List<?>) checkout.getSerializableExtra("intent_cart_goods_list")).size());
    }

    @Test
    public void quantityStopsAtTheStockAndDeleteAndFavouriteDoWhatTheySay() throws Exception {
        Buyer.login(rule, "13800000001");
        Buyer.call(rule, "shop/shopCart/saveShopCart", "{goodsId:101,skuId:1011,goodsNum:1}");
        // Caps at 3 the stock of the first SKU of the goods entry at index 1, the cookies, which
        // the cart holds 2 of.
        rule.server.db().getAsJsonArray("goods").get(1).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stock", 3);
        final EmptyFragmentActivity a = openCart(2);
        RecyclerView cart = a.findViewById(R.id.mrv_car);
        final JsonArray serverCart = rule.server.user("13800000001").getAsJsonArray("cart");
        // One plus raises the cookies from 2 to 3 on the server and in the row; the next plus
        // exceeds the stock and is refused with a toast.
        Buyer.row(cart, 0).findViewById(R.id.btn_sku_quantity_plus).performClick();
        ServerRule.waitFor(() -> serverCart.get(0).getAsJsonObject().get("goodsNum").getAsInt() == 3 && rows(a).get(0).getGoodsNum() == 3);
        Buyer.row(cart, 0).findViewById(R.id.btn_sku_quantity_plus).performClick();
        assertEquals(a.getString(R.string.stock_off), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(a).get(0).getGoodsNum());
        Buyer.row(cart, 0).findViewById(R.id.tv_quantity_input).performClick();
        ShadowLooper.idleMainLooper();
        EditText typed = ShadowDialog.getLatestDialog().findViewById(R.id.et_sku_quantity_input);
        // Eleven digits exceed the int maximum of 2147483647; the field is clamped to the stock,
        // 3.
        typed.setText("99999999999");
        assertEquals("a number too long for an int stops at the stock", "3", typed.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A long press shows the row actions; deleting row 1, the nuts (goodsId 101), leaves the
        // cookies (102) and does not add a favourite.
        Buyer.row(cart, 1).performLongClick();
        Buyer.row(cart, 1).findViewById(R.id.tv_delete).performClick();
        ServerRule.waitFor(() -> serverCart.size() == 1 && rows(a).size() == 1);
        assertEquals(102, serverCart.get(0).getAsJsonObject().get("goodsId").getAsInt());
        JsonArray favourites = rule.server.user("13800000001").getAsJsonArray("collections");
        assertEquals(1, favourites.size());

        // Moving the last row to favourites removes it from the cart, appends goodsId 102 to the
        // favourites and shows the empty view.
        Buyer.row(cart, 0).performLongClick();
        Buyer.row(cart, 0).findViewById(R.id.tv_move_collection).performClick();
        ServerRule.waitFor(() -> serverCart.size() == 0 && a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(102, ((JsonObject) favourites.get(1)).get("goodsId").getAsInt());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void loggedOutTheCartShowsOnlyTheRecommendations() throws Exception {
        // Logged out there are no cart rows and the bottom bar with total and checkout is hidden.
        EmptyFragmentActivity a = openCart(0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_content).getVisibility());
    }
}

/*
 * Drives the set-meal area, PackageAreaNewActivity, and the ComboClassifyActivity pager it opens,
 * with a very tall screen set by the Config qualifiers. row climbs from a text to its list row,
 * and pick taps + on a goods row, sets a quantity in the SKU dialog and confirms it. The second
 * test goes through the optional combo page: the login redirect, picking goods under two menu
 * tabs, price and points, and adding to the cart. It then orders the settled combo, which fails
 * while one SKU has no stock and succeeds once stock is restored, leaving the set in DataStore.
 */
package com.norletec.andes.main.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.ServerRule;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.WebViewActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.cache.DataStore;

/** Set meals: the area with its banner, then the combo pager with an optional and a settled combo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ComboTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Walks up parents until reaching the list's direct child, the whole row, so its buttons can
     * be found by id.
     */
    private static View row(View list, String text) {
        View v = Screens.find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps + on a goods row and takes the SKU picker's first SKU in this quantity. */
    private static void pick(View list, String goods, String quantity) {
        row(list, goods).findViewById(R.id.tv_plus).performClick();
        // The SKU picker is taken as the latest dialog, so pick relies on the tap having just
        // opened one.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_sku_quantity_input)).setText(quantity);
        dialog.findViewById(R.id.tv_buy_now).performClick();
        // Idling runs the dialog's dismissal and the price update before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void areaShowsItsBannerAndSetMealsWhichOpenTheComboPager() throws Exception {
        PackageAreaNewActivity area = Robolectric.buildActivity(PackageAreaNewActivity.class).setup().get();
        View list = area.findViewById(R.id.rv_combo);
        Screens.waitShown(list, "下午茶固定套餐");
        // The banner's first child is its ViewPager; the wait covers both its adapter and its
        // first page being attached.
        final ViewPager banner = (ViewPager) ((android.view.ViewGroup) area.findViewById(R.id.banner)).getChildAt(0);
        ServerRule.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(area).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(rule.server.baseUrl() + "mshop/setmeal1", web.getStringExtra("intent_url"));

        row(list, "下午茶固定套餐").findViewById(R.id.ll_buy).performClick();
        Intent pager = shadowOf(area).getNextStartedActivity();
        assertEquals(ComboClassifyActivity.class.getName(), pager.getComponent().getClassName());
        // The tapped meal is second in the area's list, so intent_position is 1, and the whole
        // list of 2 travels with it.
        assertEquals(1, pager.getIntExtra("intent_position", 0));
        assertEquals(2, ((List<?>) pager.getSerializableExtra("key_combo_list")).size());
    }

    @Test
    public void optionalComboAddsThePickedGoodsAndSettledComboOrdersTheSet() throws Exception {
        PackageAreaNewActivity area = Robolectric.buildActivity(PackageAreaNewActivity.class).setup().get();
        View areaList = area.findViewById(R.id.rv_combo);
        Screens.waitShown(areaList, "自选零食套餐");
        row(areaList, "自选零食套餐").findViewById(R.id.ll_buy).performClick();
        ComboClassifyActivity combo = Robolectric.buildActivity(ComboClassifyActivity.class, shadowOf(area).getNextStartedActivity()).setup().get();
        assertEquals("自选零食套餐", ((TextView) combo.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = combo.findViewById(R.id.pager);
        final View optional = ((TabPagerAdapter) pager.getAdapter()).getPage(0).getView();
        final View goods = optional.findViewById(R.id.rv_second_menu);
        Screens.waitShown(goods, "黄油曲奇饼干");
        assertTrue(Screens.texts(optional.findViewById(R.id.rv_menu)).containsAll(java.util.Arrays.asList("零食区", "饮品区")));

        // Logged out, go-buy opens LoginActivity; posting LoginEvent alone then brings the
        // please-select toast, so the pending purchase is retried after login.
        optional.findViewById(R.id.bt_go_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(combo).getNextStartedActivity().getComponent().getClassName());
        Buyer.login(rule, "13800000001");
        EventBus.getDefault().post(new LoginEvent());
        assertEquals(combo.getString(R.string.plz_select_product), ShadowToast.getTextOfLatestToast());

        pick(goods, "每日坚果礼盒", "2");
        // Quantity 2 from the dialog plus one tap gives 3 boxes at 79: 3 × 79 = 237.
        row(goods, "每日坚果礼盒").findViewById(R.id.tv_plus).performClick();
        assertEquals("¥237.00", ((TextView) optional.findViewById(R.id.tv_pay_money)).getText().toString());
        Screens.tap(optional.findViewById(R.id.rv_menu), "饮品区");
        Screens.waitShown(goods, "冻干咖啡");
        pick(goods, "冻干咖啡", "1");
        // The coffee adds 59: 296 − 237.
        assertEquals("¥296.00", ((TextView) optional.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("29", ((TextView) optional.findViewById(R.id.tv_point)).getText().toString());

        optional.findViewById(R.id.bt_go_buy).performClick();
        ServerRule.waitFor(() -> shadowOf(combo).peekNextStartedActivity() != null);
        Intent cart = shadowOf(combo).getNextStartedActivity();
        assertEquals(EmptyFragmentActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(combo.getString(R.string.add_car_success), ShadowToast.getTextOfLatestToast());
        JsonArray rows = rule.server.user("13800000001").getAsJsonArray("cart");
        // The cart now holds the buyer's existing cookies plus the nuts and the coffee.
        assertEquals(3, rows.size());
        // Adding to the cart resets the combo's total to zero.
        assertEquals("¥0.00", ((TextView) optional.findViewById(R.id.tv_pay_money)).getText().toString());

        // Switching pages changes the title to the shown combo's name.
        pager.setCurrentItem(1);
        assertEquals("下午茶固定套餐", ((TextView) combo.findViewById(R.id.tv_title)).getText().toString());
        final View settled = ((TabPagerAdapter) pager.getAdapter()).getPage(1).getView();
        Screens.waitShown(settled, "冻干咖啡");
        assertTrue(Screens.texts(settled).contains("黄油曲奇饼干"));
        assertEquals("¥94.00", ((TextView) settled.findViewById(R.id.tv_pay_money)).getText().toString());
        // The goods entry at index 5 holds the coffee; its first SKU's stock drives both the
        // blocked and the successful order below.
        JsonObject coffee = rule.server.db().getAsJsonArray("goods").get(5).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject();
        coffee.addProperty("stock", 0);
        settled.findViewById(R.id.bt_go_order).performClick();
        Screens.settle();
        assertNull("out of stock: no order", shadowOf(combo).getNextStartedActivity());
        // A failed order must not leave any dialog showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse("nothing is left blocking the screen", shown.isShowing());
        coffee.addProperty("stock", 60);
        settled.findViewById(R.id.bt_go_order).performClick();
        ServerRule.waitFor(() -> shadowOf(combo).peekNextStartedActivity() != null);
        Intent order = shadowOf(combo).getNextStartedActivity();
        assertEquals(OrderConformActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("intent_is_from_settled_combo", false));
        // The settled set reaches checkout through DataStore under key_settled_combo_list, holding
        // its 2 goods, while the intent only flags where it came from.
        assertEquals(2, ((List<?>) DataStore.getInstance().get("key_settled_combo_list")).size());
    }
}

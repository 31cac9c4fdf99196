/*
 * Robolectric tests of the product detail screen, run against the fake server on a 400 by 4000 dp
 * configuration. open() starts ProductDetailActivity for a goods id and waits until the detail is
 * loaded and the goods name shows. tab() then reaches the pager's fragment views: 0 goods, 1
 * comments, 2 after-sales text. Tests change the seeded goods, comments and user records through
 * rule.server, before or while the screen runs. They check views, dialogs, toasts, started intents
 * and the server's records.
 */
package com.norletec.andes.main.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.ServerRule;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.widget.MRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

/** Product detail: goods page, comments, after-sales, intro, spec, SKU choice, favourite, cart and buy now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProductDetailActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * open() sets this, or a test that builds the screen itself. tab() and the assertions read it.
     */
    private ProductDetailActivity a;

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View open(int goodsId) throws Exception {
        a = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("intent_id", goodsId)).setup().get();
        // goodsDetail is filled by an asynchronous request. The name appearing in the pager shows
        // that the goods tab has rendered it.
        ServerRule.waitFor(() -> a.goodsDetail != null);
        View page = a.findViewById(R.id.vp_content);
        ServerRule.waitFor(() -> Screens.find(page, a.goodsDetail.getGoodsName()) != null);
        return page;
    }

    private JsonObject user() {
        return rule.server.user("13800000001");
    }

    private static String loaded(View root, int id) {
        // Returns the HTML last passed to loadDataWithBaseURL on the given WebView, or null before
        // any load, so callers can poll on it.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    private View tab(int position) {
        return ((ProductPagerAdapter) a.viewPager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void goodsPageShowsTheDetailCommentsServiceIntroSpecAndSkuChoice() throws Exception {
        final View page = open(101);
        final View goods = tab(0);
        // The default SKU costs 79 and is in stock, so the no-stock hint stays hidden. The
        // banner's inner pager holds 2 pages.
        assertEquals("¥79.00", ((TextView) goods.findViewById(R.id.mtv_detail)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_stock).getVisibility());
        assertEquals(2, ((ViewPager) ((ViewGroup) goods.findViewById(R.id.banner_detail)).getChildAt(0)).getAdapter().getCount());
        // The seed holds one good and one medium comment for goods 101. That gives the 50% good
        // rate and the count of 2, and the goods tab previews only the good comment.
        ServerRule.waitFor(() -> Screens.find(goods, "好评率50%") != null && Screens.find(goods, "坚果很新鲜，包装精美。") != null);
        assertNotNull(Screens.find(page, "用户评价(2)"));
        assertNull("the preview shows good comments", Screens.find(goods, "味道一般。"));
        // The intro HTML goes into the goods tab's web view. The after-sales text goes into tab
        // 2's web view once that fragment loads.
        assertTrue(loaded(goods, R.id.ad_webview).contains("六种坚果科学配比"));
        ServerRule.waitFor(() -> loaded(tab(2), R.id.ad_webview) != null);
        assertTrue(loaded(tab(2), R.id.ad_webview).contains("7天内可申请退货退款"));

        // Tapping the size row shows the spec table with its net-content entry.
        goods.findViewById(R.id.tv_size).performClick();
        ServerRule.waitFor(() -> Screens.find(page, "750g/1500g") != null);
        assertNotNull(Screens.find(page, "净含量"));

        // The default SKU is 750g and earns 8 points. Choosing 1500g in the SKU dialog updates the
        // points to 15, the chosen value to 1500g and the price to 149.
        ServerRule.waitFor(() -> Screens.find(page, "购买送8积分") != null);
        assertEquals("750g", ((TextView) goods.findViewById(R.id.tv_choice_value)).getText().toString());
        // The hint area lists short tags with their descriptions for balance pay and points
        // exchange.
        assertTrue(Screens.texts(goods.findViewById(R.id.fl_hint)).containsAll(java.util.Arrays.asList("积", "余", "可使用余额支付", "兑", "可使用积分兑换")));
        goods.findViewById(R.id.rl_select).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        Screens.tap(sku.getWindow().getDecorView(), "1500g");
        ServerRule.waitFor(() -> Screens.find(page, "购买送15积分") != null);
        assertEquals("1500g", ((TextView) goods.findViewById(R.id.tv_choice_value)).getText().toString());
        assertEquals("¥149.00", ((TextView) goods.findViewById(R.id.mtv_detail)).getText().toString());

        goods.findViewById(R.id.ll_more_comment).performClick();
        // The more-comments row switches the pager to the comment tab.
        assertEquals(1, a.viewPager.getCurrentItem());
    }

    @Test
    public void introVideoGoesFullScreenAfterTheScreenIsRecreated() throws Exception {
        // The screen is recreated first, and the restored GoodsInfoFragment is then looked up
        // among the new activity's fragments.
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("intent_id", 101)).setup();
        a = screen.recreate().get();
        GoodsInfoFragment goods = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsInfoFragment) goods = (GoodsInfoFragment) f;
        }
        WebView intro = goods.introFragment.getView().findViewById(R.id.ad_webview);
        View video = new View(a);
        // Calling the intro web view's chrome client directly plays the part of a video going full
        // screen. The view must land in fl_player of the recreated activity a.
        shadowOf(intro).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(a.findViewById(R.id.fl_player), video.getParent());
    }

    @Test
    public void offSaleAndSoldOutGoodsCannotBeBoughtOrCollected() throws Exception {
        open(105);
        // Goods 105 shows the sale-off hint and disables add-to-cart. Even a logged-in buyer gets
        // a toast instead of collecting it.
        assertEquals(a.getString(R.string.sale_off_hint), ((TextView) a.findViewById(R.id.tv_no_stock)).getText().toString());
        assertFalse(a.findViewById(R.id.tv_add_car).isEnabled());
        Buyer.login(rule, "13800000001");
        a.findViewById(R.id.ll_collection).performClick();
        assertEquals(a.getString(R.string.sale_off_no_collection), ShadowToast.getTextOfLatestToast());

        // This empties the stock of the first SKU of the fourth seeded goods, which opens next as
        // 104, so the no-stock hint shows and buy now is disabled.
        rule.server.db().getAsJsonArray("goods").get(3).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stock", 0);
        open(104);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_stock).getVisibility());
        assertEquals(a.getString(R.string.no_stock), ((TextView) a.findViewById(R.id.tv_no_stock)).getText().toString());
        assertFalse(a.findViewById(R.id.tv_buy_now).isEnabled());
    }

    @Test
    public void commentTabFiltersAndPages() throws Exception {
        JsonArray comments = rule.server.db().getAsJsonArray("comments");
        // 22 copies of the first seeded comment get new ids, numbered texts, and creation times
        // each one millisecond earlier than the last. Goods 101 then has 24 comments.
        for (int i = 0; i < 22; i++) {
            JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", 100 + i);
            c.addProperty("commentContent", "好评" + i);
            c.addProperty("createTime", 1700000000000L - i);
            comments.add(c);
        }
        View page = open(101);
        a.viewPager.setCurrentItem(1);
        final View tab = tab(1);
        final MRecyclerView list = tab.findViewById(R.id.mrv_introduce);
        // The counts read 24 in all, 23 good, 1 medium and 0 bad. The first page of 20 holds 好评2
        // but not 好评1. Reporting an idle scroll loads the remaining four, among them the seeded
        // medium comment.
        ServerRule.waitFor(() -> Screens.find(tab, "全部(24)") != null && Screens.find(list, "好评2") != null);
        assertNotNull(Screens.find(tab, "好评(23)"));
        assertNotNull(Screens.find(tab, "中评(1)"));
        assertNotNull(Screens.find(tab, "差评(0)"));
        assertNull("newest first, 20 a page", Screens.find(list, "好评1"));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.waitShown(list, "味道一般。");
        assertNotNull(Screens.find(list, "好评21"));
        assertNotNull(Screens.find(list, "好评0"));

        // The medium filter leaves only the seeded medium comment. The bad filter has none, so the
        // no-data view shows.
        tab.findViewById(R.id.bt_mid).performClick();
        ServerRule.waitFor(() -> Screens.find(list, "好评0") == null);
        assertNotNull(Screens.find(list, "味道一般。"));
        tab.findViewById(R.id.bt_bad).performClick();
        ServerRule.waitFor(() -> tab.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertNull(Screens.find(list, "味道一般。"));
    }

    @Test
    public void favouriteCartAndBuyNowNeedALoginAndReplayAfterIt() throws Exception {
        open(101);
        final TextView favourite = a.findViewById(R.id.tv_collection);
        // Collecting while logged out opens the login screen and keeps the collect pending.
        a.findViewById(R.id.ll_collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Buyer.login(rule, "13800000001");
        // The first LoginEvent replays the pending collect, taking the user's collections from 1
        // to 2. A second LoginEvent adds nothing, and tapping again removes the collect.
        EventBus.getDefault().post(new LoginEvent());
        ServerRule.waitFor(() -> a.getString(R.string.had_collection).equals(favourite.getText().toString()));
        assertEquals(2, user().getAsJsonArray("collections").size());
        EventBus.getDefault().post(new LoginEvent());
        Screens.settle();
        assertEquals("a later login replays nothing", 2, user().getAsJsonArray("collections").size());
        a.findViewById(R.id.ll_collection).performClick();
        ServerRule.waitFor(() -> a.getString(R.string.collect).equals(favourite.getText().toString()));
        assertEquals(1, user().getAsJsonArray("collections").size());

        // Adding 2 of the default SKU through the dialog creates a second cart row for SKU 1011
        // with quantity 2, and the cart badge reads 2.
        a.findViewById(R.id.tv_add_car).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_sku_quantity_input)).setText("2");
        dialog.findViewById(R.id.tv_buy_now).performClick();
        ServerRule.waitFor(() -> a.getString(R.string.add_car_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = user().getAsJsonArray("cart").get(1).getAsJsonObject();
        assertEquals(1011, row.get("skuId").getAsInt());
        assertEquals(2, row.get("goodsNum").getAsInt());
        final TextView badge = a.findViewById(R.id.tv_red_car_count);
        ServerRule.waitFor(() -> "2".equals(badge.getText().toString()));

        // The first goods' first SKU is cut to stock 1, so a request for 2 adds nothing: no toast
        // after settling, and the cart row keeps quantity 2.
        rule.server.db().getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stock", 1);
        ShadowToast.reset();
        a.findViewById(R.id.tv_add_car).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_sku_quantity_input)).setText("2");
        dialog.findViewById(R.id.tv_buy_now).performClick();
        Screens.settle();
        assertNull("no stock, nothing added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, user().getAsJsonArray("cart").get(1).getAsJsonObject().get("goodsNum").getAsInt());

        // Buy now with quantity 1 opens the order confirmation with the SKU, the quantity and the
        // shop name.
        a.findViewById(R.id.tv_buy_now).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_sku_quantity_input)).setText("1");
        dialog.findViewById(R.id.tv_buy_now).performClick();
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConformActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1011, ((SkuInfo) confirm.getSerializableExtra("intent_product_detail_params")).getId());
        assertEquals(1, confirm.getIntExtra("key_goods_num", 0));
        assertEquals("安德斯自营", confirm.getStringExtra("key_shop_name"));

        // The cart icon opens EmptyFragmentActivity at position 0, while share starts no activity.
        a.findViewById(R.id.rl_car).performClick();
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(EmptyFragmentActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(0, cart.getIntExtra("intent_position", -1));
        a.findViewById(R.id.img_share).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Checks three share screens against the ServerRule server: the newer share manager, the share
 * product detail and the older share manager. Screens are built with Robolectric, and the tests
 * wait for server data to render. They then click views and inspect started Intents, and dialog
 * fragments found by tag. Login state is switched between steps with Buyer.login. The server's
 * data is edited directly to steer a screen, as with the share's disseminateType or a sku's stock.
 */
package com.norletec.andes.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.userinfo.ShareProductDetailActivity;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.main.product.ProductSpecFragment;
import com.norletec.andes.widget.dialog.BindInviteDialog;
import com.norletec.andes.widget.dialog.BuyHintDialog;
import com.norletec.andes.widget.dialog.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Runs before each test, so screens that check storage permissions find them already granted.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Flushes pending fragment transactions so a dialog shown by a click is attached before the
     * lookup. Returns null when no fragment has the tag, which the assertNull checks rely on.
     */
    static DialogFragment dialog(FragmentActivity a, String tag) {
        a.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A share manager whose detail and goods have arrived. */
    static ShareManagerNewActivity shareManager(int fromType) throws Exception {
        // key_from_type sets the screen's mode; the tests use 1 and 2, and in mode 2 the enjoy
        // entry is hidden.
        final ShareManagerNewActivity a = Robolectric.buildActivity(ShareManagerNewActivity.class, new Intent().putExtra("key_from_type", fromType)).setup().get();
        final RecyclerView list = a.findViewById(R.id.mrv_share);
        // The screen counts as ready once four list items and the material name 分享素材 have arrived.
        // Settling then runs work posted after them, such as a dialog shown on load.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 4 && "分享素材".equals(((TextView) a.findViewById(R.id.tv_material_name)).getText().toString()));
        Screens.settle();
        return a;
    }

    @Test
    public void shareManagerListsGoodsAndMaterialsAndGatesTheEnjoyEntry() throws Exception {
        // Changes the share's disseminateType in the server data before the screen loads it.
        rule.server.db().getAsJsonObject("share").addProperty("disseminateType", 2);
        ShareManagerNewActivity a = shareManager(1);
        assertEquals("精选分享文案", ((TextView) a.findViewById(R.id.tv_material_description)).getText().toString());
        // The cb_share_new carousel's inner RecyclerView holds one page.
        assertEquals(1, ((RecyclerView) ((ViewGroup) a.findViewById(R.id.cb_share_new)).getChildAt(0)).getAdapter().getItemCount());
        RecyclerView list = a.findViewById(R.id.mrv_share);
        assertTrue(Screens.texts(Buyer.row(list, 2)).contains("每日坚果礼盒"));
        // Row 3 opens the share product detail for goods 103, and getNextStartedActivity takes
        // that Intent off the queue.
        Buyer.row(list, 3).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("goodsId", 0));
        // While logged out, the enjoy entry leads to LoginActivity.
        a.findViewById(R.id.ll_enjoy_super).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // User 13800000002 gets no dialog on load. On the tap they get a BuyHintDialog under tag
        // buyHint, and no activity starts.
        Buyer.login(rule, "13800000002");
        a = shareManager(1);
        assertNull("a user below the level sees the hint only on the tap", dialog(a, "buyHint"));
        a.findViewById(R.id.ll_enjoy_super).performClick();
        assertTrue(dialog(a, "buyHint") instanceof BuyHintDialog);
        assertNull(shadowOf(a).getNextStartedActivity());

        // User 13800000001 first gets a bindInvite dialog by itself, dismissed here. The enjoy tap
        // then shows a BindInviteDialog, also under tag buyHint; its first child takes the code
        // and its second child submits it.
        Buyer.login(rule, "13800000001");
        a = shareManager(1);
        dialog(a, "bindInvite").dismiss();
        a.findViewById(R.id.ll_enjoy_super).performClick();
        BindInviteDialog bind = (BindInviteDialog) dialog(a, "buyHint");
        ViewGroup form = (ViewGroup) bind.getView();
        ((EditText) form.getChildAt(0)).setText("C3456");
        form.getChildAt(1).performClick();
        // A final copy for the lambda, since a is reassigned. The wait ends when the bind answer
        // starts another screen, with key_from_type 2, once the server holds beInvitationCode
        // C3456.
        final ShareManagerNewActivity bound = a;
        ServerRule.waitFor(() -> shadowOf(bound).peekNextStartedActivity() != null);
        assertEquals("C3456", rule.server.user("13800000001").get("beInvitationCode").getAsString());
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("key_from_type", 0));

        // Once bound, opening the screen starts nothing by itself, and the enjoy tap starts
        // another share manager.
        a = shareManager(1);
        assertNull("a bound user's screen opens no other copy by itself", shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.ll_enjoy_super).performClick();
        Intent managed = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareManagerNewActivity.class.getName(), managed.getComponent().getClassName());
        // In mode 2 the enjoy entry is GONE. A row's tv_count opens a share dialog whose link
        // names goodsId=101, and no activity starts.
        ShareManagerNewActivity second = shareManager(2);
        assertEquals(View.GONE, second.findViewById(R.id.ll_enjoy_super).getVisibility());
        Buyer.row((RecyclerView) second.findViewById(R.id.mrv_share), 2).findViewById(R.id.tv_count).performClick();
        ShareDialog share = (ShareDialog) dialog(second, "share");
        assertTrue(((TextView) share.getView().findViewById(R.id.tv_link)).getText().toString().contains("goodsId=101"));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void shareProductDetailBuysAfterLoginWhenInStockOrSharesToEarn() throws Exception {
        // Goods 103 renders 高山乌龙茶, and the first of the indicator's two tabs switches the screen
        // to 每日坚果礼盒.
        final ShareProductDetailActivity a = Robolectric.buildActivity(ShareProductDetailActivity.class, new Intent().putExtra("goodsId", 103)).setup().get();
        final TextView name = a.findViewById(R.id.tv_goods_name);
        ServerRule.waitFor(() -> "高山乌龙茶".equals(name.getText().toString()));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sci_indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        ServerRule.waitFor(() -> "每日坚果礼盒".equals(name.getText().toString()));
        // tv_size shows sizeFragment, a ProductSpecFragment, in fl_content and hides
        // detailFragment; both fields are read straight from the activity.
        a.findViewById(R.id.tv_size).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        assertTrue(a.sizeFragment.isAdded() && !a.sizeFragment.isHidden() && a.detailFragment.isHidden());
        assertTrue(a.sizeFragment instanceof ProductSpecFragment);

        // The sku dialog is the latest dialog. Picking 1500g and buying while logged out opens
        // LoginActivity.
        a.findViewById(R.id.ll_share_now).performClick();
        View sku = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(sku, "1500g");
        sku.findViewById(R.id.tv_buy_now).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After login, the sku's stock is set to 0 in the server data and a LoginEvent is posted.
        // The screen answers by checking stock behind a loading dialog, and starts no order.
        Buyer.login(rule, "13800000001");
        rule.server.db().getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("skus").get(1).getAsJsonObject().addProperty("stock", 0);
        EventBus.getDefault().post(new LoginEvent());
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the stock check's loading dialog closes on its answer
        assertNull("out of stock: no order", shadowOf(a).getNextStartedActivity());
        // With stock restored, a second LoginEvent starts nothing, so a later login does not
        // replay the earlier buy.
        rule.server.db().getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("skus").get(1).getAsJsonObject().addProperty("stock", 20);
        EventBus.getDefault().post(new LoginEvent());
        Screens.settle();
        assertNull("a later login replays nothing", shadowOf(a).getNextStartedActivity());
        // Buying again opens OrderConformActivity with sku 1012 and quantity 1 in its extras.
        a.findViewById(R.id.ll_share_now).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_buy_now).performClick();
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConformActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1012, ((SkuInfo) confirm.getSerializableExtra("intent_product_detail_params")).getId());
        assertEquals(1, confirm.getIntExtra("key_goods_num", 0));

        // With key_from_type 2, the commit label is share_earn and share now opens the share
        // dialog. The wait also requires the button to be enabled, so the tap is not lost.
        final ShareProductDetailActivity share = Robolectric.buildActivity(ShareProductDetailActivity.class, new Intent().putExtra("goodsId", 101).putExtra("key_from_type", 2)).setup().get();
        ServerRule.waitFor(() -> "每日坚果礼盒".equals(((TextView) share.findViewById(R.id.tv_goods_name)).getText().toString()) && share.findViewById(R.id.ll_share_now).isEnabled());
        assertEquals(share.getString(R.string.share_earn), ((TextView) share.findViewById(R.id.tv_commit)).getText().toString());
        share.findViewById(R.id.ll_share_now).performClick();
        assertNotNull(dialog(share, "share"));
    }

    @Test
    public void olderShareScreenShowsThemeAdsAndGoodsPages() throws Exception {
        // The older screen loads its title 分享赚积分, a goods banner of one page showing 高山乌龙茶, and an
        // ad banner of three items. img_desc_show opens the themePresent dialog.
        final ShareManagerActivity a = Robolectric.buildActivity(ShareManagerActivity.class, new Intent()).setup().get();
        ServerRule.waitFor(() -> "分享赚积分".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        final RecyclerView goodsPages = (RecyclerView) ((ViewGroup) a.findViewById(R.id.banner_product)).getChildAt(0);
        ServerRule.waitFor(() -> goodsPages.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(Buyer.row(goodsPages, 0)).contains("高山乌龙茶"));
        assertEquals(3, ((RecyclerView) ((ViewGroup) a.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getItemCount());
        a.findViewById(R.id.img_desc_show).performClick();
        assertNotNull(dialog(a, "themePresent"));
    }
}

/*
 * Starts standalone activities directly from intents under Robolectric: partner plan screens,
 * meeting tickets, two Double 11 zone screens, group buying, and the set-meal area. A click queues
 * a start request, next() removes it and checks its target, and the intent it returns is often
 * passed to open() so the following screen is set up with exactly what the app sent. Server state
 * in rule.server is read to confirm side effects such as tickets sold or an order paid, and edited
 * to move end times. Each test logs in first when the screens it opens need an account.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.assemble.AssembleListActivity;
import com.norletec.andes.main.assemble.AssembleSucceedActivity;
import com.norletec.andes.main.combo.PackageAreaActivity;
import com.norletec.andes.main.my.partner.MyRecommendActivity;
import com.norletec.andes.main.my.partner.PartnerIncomeActivity;
import com.norletec.andes.main.my.partner.PartnerPlanActivity;
import com.norletec.andes.main.my.partner.PartnerRuleActivity;
import com.norletec.andes.main.my.partner.PartnerUpgradeActivity;
import com.norletec.andes.main.my.partner.RecommendPartnerActivity;
import com.norletec.andes.main.my.ticket.MyTicketActivity;
import com.norletec.andes.main.my.ticket.TicketActivity;
import com.norletec.andes.main.my.ticket.TicketDetailActivity;
import com.norletec.andes.main.my.userinfo.IdentifyActivity;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.order.OrderDetailActivity;
import com.norletec.andes.main.order.OrderListActivity;
import com.norletec.andes.main.order.PayMeetingTicketSuccessActivity;
import com.norletec.andes.main.order.SelectPayWayActivity;
import com.norletec.andes.main.product.ColumnGoodsListActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.main.special.Double11MultiZoneActivity;
import com.norletec.andes.main.special.Double11SingleZoneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The screens of the other version that run from their own intents: partner, tickets, Double 11, group buying, the older set-meal area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OtherVersionScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Robolectric's setup() carries the activity through create, start and resume and makes it
     * visible before it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Removes the next start request of this activity and asserts its target class, so two calls
     * in a row check two successive starts.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view so Screens also reaches the title bar, not only the content
     * view.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void partnerPlanOpensItsScreensAndRecommendShowsRatesAndTheLinkQr() throws Exception {
        Buyer.login(rule, "13800000001");
        PartnerPlanActivity plan = open(PartnerPlanActivity.class, new Intent());
        // Parallel arrays: clicking rows[i] must start screens[i]; each request is then opened, so
        // every partner screen also sets up from the intent the plan screen built.
        int[] rows = {R.id.ll_rule, R.id.ll_upgrade, R.id.ll_recommend_partner, R.id.ll_my_income, R.id.ll_my_recommend};
        Class<? extends Activity>[] screens = new Class[]{PartnerRuleActivity.class, PartnerUpgradeActivity.class, RecommendPartnerActivity.class, PartnerIncomeActivity.class, MyRecommendActivity.class};
        for (int i = 0; i < rows.length; i++) {
            plan.findViewById(rows[i]).performClick();
            open(screens[i], next(plan, screens[i]));
        }
        assertNotNull(Screens.find(root(open(PartnerRuleActivity.class, new Intent())), "合伙人规则"));

        PartnerUpgradeActivity upgrade = open(PartnerUpgradeActivity.class, new Intent());
        upgrade.findViewById(R.id.rl_identify).performClick();
        next(upgrade, IdentifyActivity.class);
        upgrade.findViewById(R.id.tv_my_apply).performClick();
        // Tapping the second tab turns the pager to page 1 and marks that tab selected.
        assertEquals(1, upgrade.viewPager.getCurrentItem());
        assertTrue(upgrade.findViewById(R.id.tv_my_apply).isSelected());
        MyRecommendActivity recommend = open(MyRecommendActivity.class, new Intent());
        recommend.findViewById(R.id.tv_indirect).performClick();
        assertEquals(1, recommend.viewPager.getCurrentItem());
        // Moving to the indirect page also clears the selection of the direct tab.
        assertFalse(recommend.findViewById(R.id.tv_dirt).isSelected());

        final RecommendPartnerActivity partner = open(RecommendPartnerActivity.class, new Intent());
        ServerRule.waitFor(() -> ((TextView) partner.findViewById(R.id.tv_link)).length() > 0);
        // The expected link is the server base URL, then "partner/join?invitationCode=", then the
        // logged-in user's code; a code ABC would give baseUrl +
        // "partner/join?invitationCode=ABC".
        String link = rule.server.baseUrl() + "partner/join?invitationCode=" + rule.server.user("13800000001").get("invitationCode").getAsString();
        assertEquals(link, text(partner, R.id.tv_link));
        assertEquals("合伙人", text(partner, R.id.tv_level));
        assertEquals("5.0%", text(partner, R.id.tv_dirt_crash));
        // The direct rate shows as one figure with one decimal, the indirect rate as a range of
        // two such figures joined by "~".
        assertEquals("1.0%~3.0%", text(partner, R.id.tv_indirect_crash));
        Bitmap qr = ((BitmapDrawable) ((ImageView) partner.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row into one array of width × height entries, the
        // form RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated, so the decode must
        // give back exactly the link string shown above.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        partner.findViewById(R.id.tv_save_qr).performClick();
        assertEquals(partner.getString(R.string.qrcode_had_saved), ShadowToast.getTextOfLatestToast());
        partner.findViewById(R.id.tv_copy).performClick();
        assertEquals(partner.getString(R.string.link_copy), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) partner.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action must put the same link on the system clipboard as the first clip item,
        // not only show the toast.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ticketsListTheMeetingsSellWithinTheTicketsLeftAndShowMyTicketOncePaid() throws Exception {
        Buyer.login(rule, "13800000001");
        TicketActivity tickets = open(TicketActivity.class, new Intent());
        Screens.waitShown(root(tickets), "安德斯年度品鉴会");
        Screens.tap(root(tickets), "安德斯年度品鉴会");
        final TicketDetailActivity detail = open(TicketDetailActivity.class, next(tickets, TicketDetailActivity.class));
        // Waits for the remaining count, 100 tickets, which the quantity limits below are measured
        // against.
        ServerRule.waitFor(() -> "剩余100张".equals(text(detail, R.id.tv_ticket_count)));
        assertEquals("会场地址：广东省深圳市福田区福华三路", text(detail, R.id.tv_address));
        ((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0).performClick();
        // With no map app present, tapping the map shows a toast instead of starting an activity.
        assertEquals("未安装地图应用", ShadowToast.getTextOfLatestToast());

        EditText quantity = detail.findViewById(R.id.et_sku_quantity_input);
        quantity.setText("0");
        // Entering 0 is raised to the minimum of 1.
        assertEquals("1", quantity.getText().toString());
        quantity.setText("101");
        // Entering 101, one past the 100 left, is cut to 100, shows the stock toast and disables
        // the plus button.
        assertEquals("100", quantity.getText().toString());
        assertEquals(detail.getString(R.string.stock_off), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.tv_quantity_plus).isEnabled());
        quantity.setText("");
        detail.findViewById(R.id.bt_buy).performClick();
        // With the field empty, buying shows the prompt toast instead of placing an order.
        assertEquals(detail.getString(R.string.plz_input_ticket_num), ShadowToast.getTextOfLatestToast());
        quantity.setText("2");
        detail.findViewById(R.id.bt_buy).performClick();
        ServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent payIntent = next(detail, SelectPayWayActivity.class);
        assertTrue(payIntent.getBooleanExtra("key_is_meeting_order", false));
        // Buying 2 of the 100 leaves 98 in the server's meeting record, checked once the pay
        // screen has been requested.
        assertEquals(98, rule.server.db().getAsJsonArray("meetings").get(0).getAsJsonObject().get("ticketNum").getAsInt());

        final SelectPayWayActivity pay = open(SelectPayWayActivity.class, payIntent);
        ServerRule.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_name_balance)).length() > 0);
        ((LinearLayout) pay.findViewById(R.id.ll_pay_way)).getChildAt(3).performClick();
        // Pays with the fourth pay-way row, which the code dialog below depends on.
        pay.findViewById(R.id.bt_pay_now).performClick();
        ServerRule.waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("code") != null);
        ((EditText) ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("code")).getDialog().findViewById(R.id.pet_pass)).setText("123456");
        ServerRule.waitFor(pay::isFinishing);
        int orderId = payIntent.getIntExtra("intent_order_id", 0);
        // The order id comes from the pay intent; the server marks that order with payStatus 1.
        assertEquals(1, rule.server.order(orderId).get("payStatus").getAsInt());

        PayMeetingTicketSuccessActivity success = open(PayMeetingTicketSuccessActivity.class, next(pay, PayMeetingTicketSuccessActivity.class));
        assertEquals("购票成功，共2张门票", text(success, R.id.tv_order_hint));
        success.findViewById(R.id.btn_my_order).performClick();
        final MyTicketActivity mine = open(MyTicketActivity.class, next(success, MyTicketActivity.class));
        ServerRule.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_ticket_count)).length() > 0);
        assertEquals("入场码(2张)", text(mine, R.id.tv_ticket_count));
        ViewPager pager = mine.findViewById(R.id.vp_content);
        // Two tickets bought give two pager pages, one entry code each.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Page 1's code is "T", the order id and then 1; order 7 would show "T71".
        assertEquals("入场码：T" + orderId + "1", text(mine, R.id.tv_in_code));
        mine.findViewById(R.id.tv_send_friend).performClick();
        ServerRule.waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("ticketShare") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        mine.findViewById(R.id.img_phone).performClick();
        ServerRule.waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("service_phone") != null);
        mine.getSupportFragmentManager().findFragmentByTag("service_phone").getView().findViewById(R.id.bt_delete_sure).performClick();
        // The service-phone dialog here also starts a call with the number seen in the My tab.
        assertEquals("tel:400-800-1234", shadowOf(mine).getNextStartedActivity().getDataString());

        tickets.findViewById(R.id.ll_my_ticket).performClick();
        Screens.waitShown(tickets.findViewById(R.id.fl_container), "安德斯年度品鉴会");
        Screens.tap(tickets.findViewById(R.id.fl_container), "安德斯年度品鉴会");
        // The same meeting tapped in the my-ticket list of the tickets screen reopens that ticket
        // with the paid order id.
        assertEquals(orderId, next(tickets, MyTicketActivity.class).getIntExtra("intent_order_id", 0));

        // Moves the meeting's end one second into the past, then reopens the ticket screen so it
        // loads the changed record.
        rule.server.db().getAsJsonArray("meetings").get(0).getAsJsonObject().addProperty("endTime", System.currentTimeMillis() - 1000);
        final MyTicketActivity ended = open(MyTicketActivity.class, new Intent().putExtra("intent_order_id", orderId));
        ServerRule.waitFor(() -> ((TextView) ended.findViewById(R.id.tv_ticket_count)).length() > 0);
        ended.findViewById(R.id.tv_send_friend).performClick();
        // The absence of a fragment cannot be waited for, so settle runs the looper for half a
        // second before the check.
        Screens.settle();
        assertNull("no sharing after the end time", ended.getSupportFragmentManager().findFragmentByTag("ticketShare"));
    }

    @Test
    public void ticketDetailThatDidNotLoadIgnoresThePlusAndTheMap() throws Exception {
        // Meeting id 999 is not on the server, so the detail loads nothing and shows the error
        // toast.
        TicketDetailActivity detail = open(TicketDetailActivity.class, new Intent().putExtra("key_meeting_id", 999));
        ServerRule.waitFor(() -> "会议不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String before = text(detail, R.id.et_sku_quantity_input);
        detail.findViewById(R.id.tv_quantity_plus).performClick();
        ((ViewGroup) detail.findViewById(R.id.bmapView)).getChildAt(0).performClick();
        // The plus button leaves the quantity as it was, and the map tap starts nothing.
        assertEquals(before, text(detail, R.id.et_sku_quantity_input));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void double11ZonesShowTheActivityAndOpenTheGoodsAndAMissingIdLoadsNothing() throws Exception {
        Double11MultiZoneActivity multi = open(Double11MultiZoneActivity.class, new Intent().putExtra("intent_id", 1));
        Screens.waitShown(root(multi), "每日坚果礼盒");
        // The content background takes its colour from the Double 11 activity with id 1.
        assertEquals(0xFFC0392B, ((ColorDrawable) multi.findViewById(R.id.ll_content).getBackground()).getColor());
        assertNotNull(Screens.find(multi.findViewById(R.id.ttv_double_11), "双十一狂欢"));
        // With activity type 1 the zone titles are the activity name, so the default zone title
        // never appears.
        assertNull("activity type 1 names every zone after the activity", Screens.find(root(multi), "今日特惠"));
        Screens.tap(root(multi), "高山乌龙茶");
        // Tapping that product starts the detail for goods id 103.
        assertEquals(103, next(multi, ProductDetailActivity.class).getIntExtra("intent_id", 0));

        final Double11SingleZoneActivity single = open(Double11SingleZoneActivity.class, new Intent().putExtra("intent_id", 1));
        final GridView grid = single.findViewById(R.id.gv_goods);
        // The grid is filled asynchronously; three goods are expected for activity 1.
        ServerRule.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertNotNull(Screens.find(single.findViewById(R.id.ttv_single_zone), "双十一狂欢"));
        // Builds the cell for position 1 straight from the adapter, without attaching it to the
        // grid.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(0xFFC0392B, ((ColorDrawable) cell.getBackground()).getColor());
        assertEquals(0xFFC0392B, ((GradientDrawable) grid.getBackground()).getColor().getDefaultColor());
        // Colouring the grid's background must not change the drawable that a fresh getDrawable of
        // the same resource returns.
        assertNotEquals("the shared drawable keeps its colour", 0xFFC0392B,
                ((GradientDrawable) single.getResources().getDrawable(R.drawable.shape_package_area_item_bg)).getColor().getDefaultColor());
        // Clicking position 1 with id 1 opens goods 104.
        grid.performItemClick(cell, 1, 1);
        assertEquals(104, next(single, ProductDetailActivity.class).getIntExtra("intent_id", 0));

        Double11SingleZoneActivity noId = open(Double11SingleZoneActivity.class, new Intent());
        Double11MultiZoneActivity noIdMulti = open(Double11MultiZoneActivity.class, new Intent());
        Screens.settle();
        assertEquals(0, ((GridView) noId.findViewById(R.id.gv_goods)).getAdapter().getCount());
        // Without intent_id both screens stay empty: the grid has no items and the activity name
        // never shows.
        assertNull(Screens.find(root(noIdMulti), "双十一狂欢"));
    }

    @Test
    public void groupBuyListOpensTheGoodsAndTheResultCountsDownToTheEnd() throws Exception {
        AssembleListActivity list = open(AssembleListActivity.class, new Intent());
        Screens.waitShown(root(list), "冻干咖啡");
        assertNotNull(Screens.find(list.findViewById(R.id.tv_title_name), "超值拼团"));
        assertEquals("每日坚果礼盒", text(list, R.id.tv_first_title));
        // The header card shows the first group's title, joined count and group size.
        assertEquals("已有2人参团", text(list, R.id.tv_assemble_people));
        assertEquals("3人团", text(list, R.id.tv_assemble_total_people));
        Screens.tap(root(list), "冻干咖啡");
        assertEquals(106, next(list, ProductDetailActivity.class).getIntExtra("intent_id", 0));
        list.findViewById(R.id.tv_assemble_now).performClick();
        // The join-now button opens the first group's goods, id 101, not the one tapped above.
        assertEquals(101, next(list, ProductDetailActivity.class).getIntExtra("intent_id", 0));

        JsonObject group = rule.server.db().getAsJsonArray("groupBuys").get(0).getAsJsonObject();
        // Sets the end 2 h 5 min 30 s ahead, 7530 s or 7,530,000 ms; only hours "02" and minutes
        // "05" are checked, because the seconds move while waiting.
        group.addProperty("endTime", System.currentTimeMillis() + (2 * 3600 + 5 * 60 + 30) * 1000L);
        final AssembleSucceedActivity result = open(AssembleSucceedActivity.class, new Intent());
        ServerRule.waitFor(() -> ((TextView) result.findViewById(R.id.tv_assemble_goods_name)).length() > 0);
        assertEquals("¥79.00", text(result, R.id.tv_original_price));
        assertEquals("¥59.00", text(result, R.id.tv_discount_price));
        // From ¥79.00 to ¥59.00 saves 20, about 25.3% of 79, shown as a whole 25%.
        assertEquals("立省25%", text(result, R.id.tv_can_save));
        assertEquals("02", text(result, R.id.tv_time_hour));
        assertEquals("05", text(result, R.id.tv_time_minute));
        result.findViewById(R.id.ll_invitate_friend).performClick();
        ServerRule.waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("shareAssemle") != null);
        result.findViewById(R.id.tv_go_my_list).performClick();
        next(result, OrderListActivity.class);
        result.findViewById(R.id.tv_specific_info).performClick();
        // The order-detail link on the result screen carries order id 6953.
        assertEquals(6953, next(result, OrderDetailActivity.class).getIntExtra("intent_order_id", 0));
    }

    @Test
    public void olderSetMealAreaNumbersTheColumnsAndAColumnOpensItsGoods() throws Exception {
        PackageAreaActivity area = open(PackageAreaActivity.class, new Intent());
        View list = area.findViewById(R.id.rv_combo);
        Screens.waitShown(list, "下午茶组合");
        // containsAll checks that each column name and the numbers 1 and 2 are shown, not their
        // order.
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("自选零食套餐", "1", "零食区", "2", "饮品区", "下午茶固定套餐")));
        Screens.tap(list, "饮品区");
        Intent goods = next(area, ColumnGoodsListActivity.class);
        // Tapping the column passes both its id, 32, and its name to the goods list.
        assertEquals(32, goods.getIntExtra("intent_column_id", 0));
        assertEquals("饮品区", goods.getStringExtra("intent_column_name"));
    }
}

/*
 * Drives the after-sales screens against the server that ServerRule provides, checking both what
 * each screen shows and what the server stores. Each test builds activities with Robolectric and
 * clicks their views. The Intent a screen starts is handed on to the next activity the test
 * builds, so the flow runs screen by screen. Server answers arrive asynchronously, so the tests
 * wait on them with ServerRule.waitFor before asserting. The last test subscribes this instance to
 * the default EventBus around two URL checks to catch the payment event.
 */
package com.norletec.andes.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.bean.PaySuccessEvent;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.order.UnionPayWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;

/** After-sales: the hub, applying for a refund, cancelling one, a record's detail, UnionPay web pay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RefundTest {
    /**
     * JUnit creates a new test instance, and so a new ServerRule, for each test. The tests read
     * and change server data through rule.server, for example db() and order(id).
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Waits until some activity has been started, since peek leaves the queue as it is. It then
     * takes that Intent off the queue, so the next call sees only later starts.
     */
    private static Intent started(Activity a) throws Exception {
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs pending main-looper work first, so a dialog shown by a click has its fragment attached,
     * then returns that fragment's root view. A missing circleDialog fragment ends in a
     * NullPointerException rather than null.
     */
    private static View dialog(FragmentActivity a) {
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("circleDialog")).getView();
    }

    @Test
    public void theMyTabOpensTheHubWhichOpensApplyAndRecords() throws Exception {
        Screens.login(rule, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.mtb), "我的");
        Screens.tap(main.findViewById(android.R.id.content), "退换/售后");
        // The hub is built from the exact Intent the my tab started, so any extras it carries
        // reach the hub.
        ReturnSalesActivity r = Robolectric.buildActivity(ReturnSalesActivity.class, started(main)).setup().get();
        r.findViewById(R.id.ll_apply_refund).performClick();
        assertEquals(ApplyRefundListActivity.class.getName(), started(r).getComponent().getClassName());
        r.findViewById(R.id.ll_sales_record).performClick();
        assertEquals(RefundRecordActivity.class.getName(), started(r).getComponent().getClassName());
    }

    @Test
    public void applyingForTheLastItemOfAReceivedOrderRecordsItAndTheItemLeavesTheList() throws Exception {
        Buyer.login(rule, "13800000001");
        // Marks order 1 received through the server API before the apply list loads.
        Buyer.call(rule, "shop/order/confirmRecieveGoods", "{orderId:1}");
        ApplyRefundListActivity list = Robolectric.buildActivity(ApplyRefundListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mrv_apply_refund);
        // Waits for the first order number to render; both orders are listed at this point.
        Screens.waitShown(rows, "202406010001");
        assertTrue(Screens.find(rows, "202406010002") != null);
        // Starts from the view showing the order number and walks up its parents until one holds
        // the apply button, which is that order's row. If no ancestor holds it, the loop ends in a
        // NullPointerException.
        View item = Screens.find(rows, "202406010001");
        while (item.findViewById(R.id.btn_apply_refund) == null) item = (View) item.getParent();
        item.findViewById(R.id.btn_apply_refund).performClick();

        final ApplyRefundDetailActivity d = Robolectric.buildActivity(ApplyRefundDetailActivity.class, started(list)).setup().get();
        final TextView express = d.findViewById(R.id.tv_express), total = d.findViewById(R.id.tv_refund_total);
        // The total comes from the server, so the wait comes before the checks. The express line
        // is then visible and reads and_express_cost formatted with 10.0.
        ServerRule.waitFor(() -> "89.0".equals(total.getText().toString()));
        assertEquals(View.VISIBLE, express.getVisibility());
        assertEquals(d.getString(R.string.and_express_cost, 10.0), express.getText().toString());

        // Resetting first makes the latest toast the one this tap raises: applying without a
        // reason is refused with plz_select_refund_reason.
        ShadowToast.reset();
        d.findViewById(R.id.bt_apply).performClick();
        assertEquals(d.getString(R.string.plz_select_refund_reason), ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.rl_reason).performClick();
        // The reason list is found by position, as the second child of the dialog root's first
        // child, so this depends on that dialog's layout. Clicking position 2 shows 收到商品破损 and is
        // stored as refundReason 3, one above the position.
        ListView reasons = (ListView) ((ViewGroup) ((ViewGroup) dialog(d)).getChildAt(0)).getChildAt(1);
        reasons.performItemClick(null, 2, 2);
        assertEquals("收到商品破损", ((TextView) d.findViewById(R.id.tv_reason_value)).getText().toString());

        // Types 501 digits, 0 to 9 repeating. The counter stops at 500/500 and the stored remarks
        // equal the first 500 characters, so the field keeps at most 500.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 501; i++) text.append(i % 10);
        ((EditText) d.findViewById(R.id.et_describe)).setText(text);
        assertEquals("500/500", ((TextView) d.findViewById(R.id.tv_input_count)).getText().toString());

        // Opening the picker starts an activity for result. Six temp PNG files with distinct
        // contents are returned as one ClipData: the first file creates it and the rest are added
        // as items.
        d.findViewById(R.id.img_select).performClick();
        ClipData picked = null;
        for (int i = 0; i < 6; i++) {
            File photo = File.createTempFile("photo", ".png");
            Files.write(photo.toPath(), ("photo" + i).getBytes("UTF-8"));
            if (picked == null) picked = ClipData.newRawUri("", Uri.fromFile(photo));
            else picked.addItem(new ClipData.Item(Uri.fromFile(photo)));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // Answers the picker request itself, taken off the started-for-result queue, with
        // RESULT_OK. Of the six photos, the image container ends with five children.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(5, ((ViewGroup) d.findViewById(R.id.fl_image)).getChildCount());

        d.findViewById(R.id.bt_apply).performClick();
        d.findViewById(R.id.bt_apply).performClick(); // a second tap while the photos upload starts nothing more
        // Waits for the screen to finish on its own, then lets pending work run before the toast
        // and the stored record are checked.
        ServerRule.waitFor(d::isFinishing);
        Screens.settle();
        assertEquals(d.getString(R.string.apply_refund_success), ShadowToast.getTextOfLatestToast());
        // Exactly one refund is stored despite the double tap. It names order detail 1, reason 3
        // and the truncated remarks, plus five comma-joined image URLs under the server's upload/
        // path.
        assertEquals(1, rule.server.db().getAsJsonArray("refunds").size());
        JsonObject refund = rule.server.db().getAsJsonArray("refunds").get(0).getAsJsonObject();
        assertEquals(1, refund.get("orderDetailId").getAsInt());
        assertEquals(3, refund.get("refundReason").getAsInt());
        assertEquals(text.substring(0, 500), refund.get("refundRemarks").getAsString());
        String[] urls = refund.get("image").getAsString().split(",");
        assertEquals(5, urls.length);
        assertTrue(urls[4].startsWith(rule.server.baseUrl() + "upload/"));

        // A fresh list loads from the server: the other order remains and the one just applied for
        // is gone.
        ApplyRefundListActivity again = Robolectric.buildActivity(ApplyRefundListActivity.class).setup().get();
        RecyclerView rest = again.findViewById(R.id.mrv_apply_refund);
        Screens.waitShown(rest, "202406010002");
        assertFalse(Screens.find(rest, "202406010001") != null);
    }

    @Test
    public void cancellingARecordAfterTheConfirmReloadsTheListAndTheDetailShowsTheRecord() throws Exception {
        Buyer.login(rule, "13800000001");
        // Creates the refund straight through the server API, for order detail 2 with reason 5 and
        // remarks 不想要了, so the record list has one refunding row to cancel.
        Buyer.call(rule, "shop/refundOrderController/refundOrder", "{orderDetailId:2,orderId:2,refundReason:5,refundRemarks:'不想要了',image:''}");
        RefundRecordActivity records = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        RecyclerView rows = records.findViewById(R.id.mrv_sales_record);
        Screens.waitShown(rows, records.getString(R.string.refunding));
        // Cancelling first opens a confirm dialog, and only its sure button sends the cancel.
        // After that the row shows had_cancel_refund and its cancel button is gone.
        Screens.tap(rows, records.getString(R.string.cancel_apply));
        Screens.tap(dialog(records), records.getString(R.string.sure));
        Screens.waitShown(rows, records.getString(R.string.had_cancel_refund));
        assertTrue(Screens.find(rows, records.getString(R.string.cancel_apply)) == null);
        // On the server the refund now has refundStatus 3, and the order's item has goodsStatus 0.
        JsonObject refund = rule.server.db().getAsJsonArray("refunds").get(0).getAsJsonObject();
        assertEquals(3, refund.get("refundStatus").getAsInt());
        assertEquals(0, rule.server.order(2).getAsJsonArray("items").get(0).getAsJsonObject().get("goodsStatus").getAsInt());

        // The detail screen is fed the server's stored refund JSON, parsed by Gson into the
        // response bean, so it shows exactly the stored fields.
        GetCanRefundListResponse record = new Gson().fromJson(refund, GetCanRefundListResponse.class);
        SalesRecordDetailActivity detail = Robolectric.buildActivity(SalesRecordDetailActivity.class,
                new Intent().putExtra("intent_order_detail", record)).setup().get();
        List<String> shown = Screens.texts(detail.findViewById(android.R.id.content));
        // The shown texts are passed as the message, so a failure prints what the screen
        // contained.
        assertTrue(shown.toString(), shown.contains(detail.getString(R.string.had_cancel_refund)));
        assertTrue(shown.contains("不想要了") && shown.contains("张三") && shown.contains("13800000001"));
        // refundReason 5 shows as entry 4 of the refund_reason array, the same one-off mapping as
        // in the apply test.
        assertEquals(detail.getResources().getStringArray(R.array.refund_reason)[4],
                ((TextView) detail.findViewById(R.id.tv_refund_reason)).getText().toString());
    }

    /**
     * Set only by onPaySuccess while this instance is registered on the default EventBus;
     * otherwise it stays null.
     */
    private PaySuccessEvent paid;

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        paid = event;
    }

    @Test
    public void unionPayPostsItsFormFinishesOnTheSuccessUrlAndLeavesTheOrderUnpaid() throws Exception {
        Buyer.login(rule, "13800000001");
        // Creates an order on the server. Its orderNo goes into the form, and its orderId is used
        // to read the order back.
        JsonObject order = Buyer.order(rule, 101, 1011, 1, 1);
        String orderNo = order.get("orderNo").getAsString();
        // Action URL, charset and method shape the HTML form, while orderId is checked as a named
        // field with the order number as its value.
        HashMap<String, String> form = new HashMap<>();
        form.put("requestAction", rule.server.baseUrl() + "unionpay/frontTrans");
        form.put("requestCharset", "UTF-8");
        form.put("requestMethod", "POST");
        form.put("orderId", orderNo);
        UnionPayWebActivity u = Robolectric.buildActivity(UnionPayWebActivity.class, new Intent().putExtra("key_union_map", form)).setup().get();
        WebView web = u.findViewById(R.id.webView);
        // The activity loads generated HTML through loadDataWithBaseURL. The checks cover the
        // form's action, its POST method and the orderId value.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<form action='" + rule.server.baseUrl() + "unionpay/frontTrans' method='POST'"));
        assertTrue(page.contains("name='orderId' value=\"" + orderNo + "\""));

        // Registering only around the URL calls keeps the process-wide default bus from holding
        // this test any longer than needed.
        EventBus.getDefault().register(this);
        // The bank URL is not overridden, so the web view loads it and the screen stays open. The
        // paySuccess URL is overridden, finishes the screen and posts a PaySuccessEvent.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/pay"));
        assertFalse(u.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/mshop/paySuccess?orderNo=" + orderNo));
        EventBus.getDefault().unregister(this);
        assertTrue(u.isFinishing() && paid != null);
        // Reaching the success URL does not mark the order paid on the server: payStatus stays 0.
        assertEquals(0, rule.server.order(order.get("orderId").getAsInt()).get("payStatus").getAsInt());
    }
}

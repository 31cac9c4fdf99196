/*
 * Tests the order evaluation screen reached from an order's detail screen. Photos are picked
 * through a result handed back by the shadow, stars and text are entered per goods row, and the
 * commit uploads the photos and posts the comments. The checks read the server's database through
 * rule.server, fetch each uploaded image URL and compare its bytes with the picked file, and
 * confirm that the order moves to status 5 and out of the to-evaluate tab. A second test taps
 * commit twice and checks that each comment and photo is stored once.
 */
package com.norletec.andes.main.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static File photo(String content) throws Exception {
        // Temp files with distinct contents, so the bytes served back show which photo went where.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** Opens the evaluation from the order's detail screen and picks the photos for its first goods. */
    private static EvaluateActivity evaluate(final OrderDetailActivity d, File first, File second) throws Exception {
        // The click is repeated on every check until a start is recorded, so a tap the detail
        // screen cannot yet act on does not stall the test.
        ServerRule.waitFor(() -> {
            d.findViewById(R.id.bt_commit).performClick();
            return shadowOf(d).peekNextStartedActivity() != null;
        });
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ViewGroup images = Buyer.row((RecyclerView) e.findViewById(R.id.rv_evaluate), 0).findViewById(R.id.fl_content);
        // Taps the last child of the first row's image container, which starts an activity for a
        // result.
        images.getChildAt(images.getChildCount() - 1).performClick();
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(first));
        // Two items in one ClipData, first then second, which is the order the upload must keep.
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(picked);
        // Hands the result back against the very intent that was started, as if the user had
        // picked both files.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        return e;
    }

    /** The comment's image URLs serve the given photos, in order. */
    private static void assertUploaded(JsonObject comment, File... photos) throws Exception {
        // Image URLs are stored comma-joined; their count must match, and each URL must serve
        // exactly the bytes of the photo in the same position.
        String[] urls = comment.get("commentImage").getAsString().split(",");
        assertEquals(photos.length, urls.length);
        for (int i = 0; i < photos.length; i++) {
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()),
                    new OkHttpClient().newCall(new Request.Builder().url(urls[i]).build()).execute().body().bytes());
        }
    }

    @Test
    public void theDetailsEvaluationUploadsThePhotosInOrderAndTheOrderLeavesTheToEvaluateTab() throws Exception {
        Buyer.login(rule, "13800000001"); // order 2 (tea and coffee) waits for evaluation
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intent_order_id", 2).putExtra("intent_order_status", 4)).setup().get();
        File first = photo("first"), second = photo("second");
        final EvaluateActivity e = evaluate(d, first, second);
        RecyclerView rows = e.findViewById(R.id.rv_evaluate);
        // Tapping the second star gives the tea comment type 2; the coffee, with no star tapped,
        // gets type 1 and no images.
        View tea = Buyer.row(rows, 0);
        ((ViewGroup) tea.findViewById(R.id.ll_star)).getChildAt(1).performClick();
        ((EditText) tea.findViewById(R.id.et_content)).setText("茶香浓郁");
        ((EditText) Buyer.row(rows, 1).findViewById(R.id.et_content)).setText("咖啡不错");
        e.findViewById(R.id.bt_commit).performClick();
        ServerRule.waitFor(e::isFinishing);
        // Committing closes both the evaluation screen and the detail screen that opened it.
        assertTrue(d.isFinishing());

        // The order moves to status 5, and its two comments are the third and fourth entries,
        // after the two already stored.
        assertEquals(5, rule.server.order(2).get("orderStatus").getAsInt());
        JsonArray comments = rule.server.db().getAsJsonArray("comments");
        JsonObject teaComment = comments.get(2).getAsJsonObject(), coffeeComment = comments.get(3).getAsJsonObject();
        assertEquals(2, teaComment.get("commentType").getAsInt());
        assertEquals(1, coffeeComment.get("commentType").getAsInt());
        assertEquals("", coffeeComment.get("commentImage").getAsString());
        assertUploaded(teaComment, first, second);

        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("intent_position", 4)).setup().get();
        // Takes tab 4's fragment from the pager adapter; its empty view shows once the evaluated
        // order has left that tab.
        final View empty = ((OrderListFragment) ((android.support.v4.app.FragmentPagerAdapter) list.viewPager.getAdapter()).getItem(4)).getView().findViewById(R.id.ll_empty);
        ServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // A one-slot array lets the anonymous subscriber pass the list back to the checks that
        // follow.
        final List<CommendListResponse>[] onProduct = new List[1];
        ShopApi.getGoodsComments(list, new GetGoodsCommentListParams(1, 10, 103, null), new ResponseSubscriber<BaseResponse<BasePageResponse<CommendListResponse>>>(list) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<CommendListResponse>> response) {
                onProduct[0] = response.getData().getList();
            }
        });
        ServerRule.waitFor(() -> onProduct[0] != null);
        // The comment list for goods 103 starts with the tea comment just posted.
        assertEquals("茶香浓郁", onProduct[0].get(0).getCommentContent());
    }

    @Test
    public void aSecondTapWhileAPhotoUploadsSendsEachPhotoOnce() throws Exception {
        Buyer.login(rule, "13800000001");
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intent_order_id", 2).putExtra("intent_order_status", 4)).setup().get();
        File first = photo("first"), second = photo("second");
        final EvaluateActivity e = evaluate(d, first, second);
        // Two taps in a row, with no wait between them.
        e.findViewById(R.id.bt_commit).performClick();
        e.findViewById(R.id.bt_commit).performClick();
        ServerRule.waitFor(e::isFinishing);

        JsonArray comments = rule.server.db().getAsJsonArray("comments");
        // Two comments stored before, plus one per goods; a second submission would have added
        // more.
        assertEquals(4, comments.size());
        assertUploaded(comments.get(2).getAsJsonObject(), first, second);
    }
}

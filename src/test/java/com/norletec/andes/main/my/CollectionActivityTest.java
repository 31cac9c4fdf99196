/*
 * Seeds 22 extra goods and favourites on the server. It then checks that the favourites list shows
 * pages of 20 newest first, adds the next page on scroll, cancels one entry through its swipe menu
 * and opens another entry's detail. The tall screen qualifier lets many rows be laid out at once,
 * so they can be found by text.
 */
package com.norletec.andes.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favourites: paged list whose next page is appended, cancel one, open its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class CollectionActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void favouritesPageAppendCancelAndOpen() throws Exception {
        JsonArray goods = rule.server.db().getAsJsonArray("goods");
        JsonArray collections = rule.server.user("13800000001").getAsJsonArray("collections");
        // Each copy of goods entry 5 gets id 300+i and a numbered name, and a favourite with id
        // 500+i points to it. The first page of 20, newest first, therefore runs from item 21 down
        // to item 2 and leaves items 1 and 0 for page two.
        for (int i = 0; i < 22; i++) {
            JsonObject g = goods.get(5).getAsJsonObject().deepCopy();
            g.addProperty("id", 300 + i);
            g.addProperty("goodsName", "收藏商品" + i);
            goods.add(g);
            JsonObject f = new JsonObject();
            f.addProperty("id", 500 + i);
            f.addProperty("goodsId", 300 + i);
            collections.add(f);
        }
        Buyer.login(rule, "13800000001");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final SwipeMenuRecyclerView list = a.findViewById(R.id.my_smrv_collection);
        Screens.waitShown(list, "收藏商品2");
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_collection).getVisibility());
        assertNull("newest first, 20 a page", Screens.find(list, "收藏商品1"));

        // A drag followed by a small scroll is what the list reacts to for loading more. Page two
        // then adds items 1 and 0 and the favourite tea that was there before.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        list.onScrolled(0, 10);
        Screens.waitShown(list, "高山乌龙茶");
        assertNotNull("the next page is appended", Screens.find(list, "收藏商品21"));
        assertNotNull(Screens.find(list, "收藏商品0"));

        // The loop climbs from the matched text up to the row that is a direct child of the list,
        // because getChildAdapterPosition only accepts direct children.
        View row = Screens.find(list, "收藏商品5");
        while (row.getParent() != list) row = (View) row.getParent();
        list.smoothOpenRightMenu(list.getChildAdapterPosition(row));
        // Idling the looper for one second lets the swipe-menu animation finish. computeScroll
        // then applies the final offset, so the cancel button is in place to be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.computeScroll();
        Screens.tap(row, a.getString(R.string.cancel_collection));
        ServerRule.waitFor(() -> Screens.find(list, "收藏商品5") == null);
        assertEquals(a.getString(R.string.cancel_collection_suc), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server's favourites array holds 22 entries once the cancelled one is gone.
        assertEquals(22, collections.size());

        Screens.tap(list, "收藏商品4");
        android.content.Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // With item 5 removed, the rows below shift up by one. Item 4 must still open goods 304,
        // which shows that the click uses the row's current item.
        assertEquals("the row below the removed one opens its own goods", 304, detail.getIntExtra("intent_id", 0));
    }
}

/*
 * Robolectric tests for the column goods list and the category or column product list, run against
 * the in-memory server of ServerRule, whose JSON db the tests edit. Each test builds an activity
 * from an Intent and waits with Screens until a goods name is shown. It loads the next page by
 * reporting an idle scroll, refreshes with a pull, and checks a tap by the Intent that the
 * activity starts next.
 */
package com.norletec.andes.main.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.SearchActivity;
import com.norletec.andes.main.SearchActivityTest;
import com.norletec.andes.widget.MRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Product lists by column (20 a page, pull-to-refresh) and by category or column (5 a page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProductListTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Adds on-sale goods 测试商品0.. of category 121 to column 1. */
    private void addGoods(int count) {
        // Adds ids 300+i to the goods of the first column. This assumes
        // SearchActivityTest.addGoods gives 测试商品i the id 300+i, and the tap on 测试商品3 expecting id
        // 303 checks that.
        SearchActivityTest.addGoods(rule, count);
        JsonArray column = rule.server.db().getAsJsonArray("columns").get(0).getAsJsonObject().getAsJsonArray("goods");
        for (int i = 0; i < count; i++) column.add(300 + i);
    }

    @Test
    public void columnListPagesByTwentyAndRefreshesOnPull() throws Exception {
        addGoods(22);
        Intent open = new Intent().putExtra("intent_column_id", 1).putExtra("intent_column_name", "今日特惠").putExtra("key_column_img", "img/col1.png");
        ColumnGoodsListActivity a = Robolectric.buildActivity(ColumnGoodsListActivity.class, open).setup().get();
        final MRecyclerView list = a.findViewById(R.id.mrv_column_list);
        // With the three named goods ahead of the added ones, a page of 20 ends at 测试商品16 (3 + 17
        // goods), so 测试商品17 waits for page two.
        Screens.waitShown(list, "测试商品16");
        assertTrue(Screens.texts(a.findViewById(R.id.ttv_column)).contains("今日特惠"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_title).getVisibility());
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("每日坚果礼盒", "麦饭石不粘锅", "黄油曲奇饼干")));
        assertNull(Screens.find(list, "测试商品17"));

        // An idle scroll asks the list for its next page. The five goods left (17 to 21) end the
        // list, so the load_finish text shows.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.waitShown(list, "测试商品21");
        assertTrue(Screens.texts(list).contains(a.getString(R.string.load_finish)));

        // This takes the first goods in the db off sale (saleStatus 2). The pull reloads from page
        // one, so 每日坚果礼盒 goes, 测试商品17 moves up into the first page and 测试商品21 falls out of it.
        rule.server.db().getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("saleStatus", 2);
        Screens.pull(list);
        ServerRule.waitFor(() -> Screens.find(list, "每日坚果礼盒") == null);
        assertTrue(Screens.texts(list).contains("测试商品17"));
        assertNull(Screens.find(list, "测试商品21"));

        Screens.tap(list, "测试商品3");
        assertEquals(303, shadowOf(a).getNextStartedActivity().getIntExtra("intent_id", 0));
    }

    @Test
    public void categoryAndColumnListsPageByFive() throws Exception {
        addGoods(3);
        // With from 1 and goodTypeId 1, the list pages by five. 测试商品1 is missing until the idle
        // scroll loads page two, which also brings 测试商品2.
        ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("intent_product_list_from", 1).putExtra("intent_goodTypeId", 1)).setup().get();
        final MRecyclerView list = a.findViewById(R.id.xrv_product);
        Screens.waitShown(list, "每日坚果礼盒");
        assertTrue(Screens.texts(list).contains("测试商品0"));
        assertNull(Screens.find(list, "测试商品1"));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.waitShown(list, "测试商品2");
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("黄油曲奇饼干", "高山乌龙茶", "冻干咖啡", "测试商品0", "测试商品1")));
        assertNull(Screens.find(list, "麦饭石不粘锅"));
        a.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("intent_column_id", 2)).setup().get();
        Screens.waitShown(a.findViewById(R.id.xrv_product), "冻干咖啡");
        assertTrue(Screens.texts(a.findViewById(R.id.xrv_product)).contains("高山乌龙茶"));

        // With a category id that has no goods, the activity must show tv_no_data and hide the
        // footer, so no load-finished line sits under the empty list.
        final ProductListActivity empty = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("intent_product_list_from", 1).putExtra("intent_goodTypeId", 999)).setup().get();
        ServerRule.waitFor(() -> empty.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((MRecyclerView) empty.findViewById(R.id.xrv_product)).getFootView().getVisibility());
    }
}

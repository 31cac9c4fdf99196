/*
 * Drives the search screen against the rule's server data. Typing into the search field and
 * tapping the search button runs a query whose results arrive in pages, and the same button, then
 * labelled cancel, leaves the results. The first test seeds 25 extra goods and checks the
 * blank-keyword toast, the two-per-row layout, a failed second page that loads on retry, the
 * detail intent and the not-found toast. The second test fills the history past its limit, then
 * checks its order, reuse of a tag and clearing, each across activity restarts. Field a must hold
 * the built activity before search is called.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.MRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search: paged two-column results, empty keyword refused, history of at most 10 words, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchActivityTest {
    /**
     * JUnit creates a new instance and rule per test, so edits that addGoods and the page-failure
     * step make to the server data stay within one test.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Adds on-sale goods named 测试商品0.. to the shop. */
    public static void addGoods(ServerRule rule, int count) {
        JsonArray goods = rule.server.db().getAsJsonArray("goods");
        for (int i = 0; i < count; i++) {
            // Deep-copies the goods entry at index 5 so changes leave it alone. Goods ids 300+i
            // and SKU ids 3000+i keep the copies apart; for example i=24 gives goods id 324, which
            // the detail intent must carry.
            JsonObject g = goods.get(5).getAsJsonObject().deepCopy();
            g.addProperty("id", 300 + i);
            g.addProperty("goodsName", "测试商品" + i);
            g.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("id", 3000 + i);
            goods.add(g);
        }
    }

    private SearchActivity a;

    /**
     * Relies on field a; the tests also tap the same button again by itself to cancel a search.
     */
    private void search(String word) {
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void keywordGivesPagedTwoColumnResultsAndEmptyOnesAreRefused() throws Exception {
        addGoods(rule, 25);
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final MRecyclerView results = a.findViewById(R.id.mrv_product);
        // A keyword of only spaces counts as empty and produces the please-input toast.
        search("  ");
        assertEquals(a.getString(R.string.plz_input_search_data), ShadowToast.getTextOfLatestToast());

        search("测试");
        // Seeing item 19 marks the end of the first page; the check below confirms item 20 is not
        // loaded yet.
        Screens.waitShown(results, "测试商品19");
        assertEquals(a.getString(R.string.cancel), ((TextView) a.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        // The loop climbs from the found text to the list's direct child, the whole row, so both
        // names found on it prove two goods share a row.
        View firstRow = Screens.find(results, "测试商品0");
        while (firstRow.getParent() != results) firstRow = (View) firstRow.getParent();
        assertTrue(Screens.texts(firstRow).containsAll(java.util.Arrays.asList("测试商品0", "测试商品1")));
        assertFalse(Screens.texts(results).contains("测试商品20"));
        // Taking the goods array out of the server data makes the next page request fail with the
        // bad-network toast; it is put back before the second idle scroll so the retry loads items
        // 20 to 24.
        JsonArray goods = rule.server.db().remove("goods").getAsJsonArray(); // page 2 fails once
        // Reporting an idle scroll state is what asks the list for its next page here.
        results.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ServerRule.waitFor(() -> a.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
        rule.server.db().add("goods", goods);
        results.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.waitShown(results, "测试商品24");
        // Item 0 still being listed shows the second page is appended, not swapped in.
        assertTrue(Screens.texts(results).contains("测试商品0"));

        Screens.tap(results, "测试商品24");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 324 is 300 + 24 from addGoods.
        assertEquals(324, detail.getIntExtra("intent_id", 0));

        // The button reads cancel here, so this tap leaves the results and brings the history
        // back.
        a.findViewById(R.id.tv_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history).getVisibility());
        search("没有的东西");
        ServerRule.waitFor(() -> a.getString(R.string.search_result_null).equals(ShadowToast.getTextOfLatestToast()));
        // After a search with no result the button returns to its search label.
        assertEquals(a.getString(R.string.search), ((TextView) a.findViewById(R.id.tv_search)).getText().toString());
    }

    @Test
    public void historyKeepsTheTenNewestWordsAndCanBeCleared() throws Exception {
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searches 词0 to 词10, eleven words, cancelling after each so every one is recorded.
        for (int i = 0; i < 11; i++) {
            search("词" + i);
            a.findViewById(R.id.tv_search).performClick();
        }
        // Searching 词5 again moves it to the front instead of adding a duplicate; with the cap of
        // ten, 词0, the oldest, is dropped, giving the expected list.
        search("词5");
        a.findViewById(R.id.tv_search).performClick();
        // A new activity reads the history back, so it outlives the screen.
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<String> tags = Screens.texts(a.findViewById(R.id.fl_content));
        assertEquals("[词5, 词10, 词9, 词8, 词7, 词6, 词4, 词3, 词2, 词1]", tags.toString());

        // Tapping a tag fills the field and searches with it at once.
        Screens.find(a.findViewById(R.id.fl_content), "词3").performClick(); // checked before its (empty) answer turns the button back
        assertEquals("词3", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(a.getString(R.string.cancel), ((TextView) a.findViewById(R.id.tv_search)).getText().toString());
        // The reused tag moves to the front of the history.
        assertEquals("词3", Screens.texts(a.findViewById(R.id.fl_content)).get(0));

        a.findViewById(R.id.ll_clear).performClick();
        assertTrue(Screens.texts(a.findViewById(R.id.fl_content)).isEmpty());
        // A fresh activity still shows no tags, so clearing is stored as well.
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.fl_content));
        assertTrue(Screens.texts(a.findViewById(R.id.fl_content)).isEmpty());
    }
}

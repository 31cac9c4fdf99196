/*
 * Robolectric tests of the home tab against the per-test server. openHome builds a new main screen
 * and waits for its goods, and opened() consumes the latest started intent, so each check sees
 * only the screen its own tap started. The first test follows every tappable part to its target
 * screen and extras. The second checks how the column grid's shape depends on the number of
 * columns, by editing the server's data and reopening the screen.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.combo.PackageAreaNewActivity;
import com.norletec.andes.main.product.ColumnGoodsListActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home: column grid, ad banner, promo images and the goods of each column, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeFragmentTest {
    /**
     * Each test gets its own server, whose data can be changed through db().
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private MainActivity main;
    private View home;

    /**
     * Stores the screen and its list in fields for opened() and the taps. It can be called again
     * to pick up changed server data.
     */
    private MainActivity openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.findViewById(R.id.mrv_home);
        Screens.waitShown(home, "每日坚果礼盒");
        return main;
    }

    /**
     * Returns null when the last tap started nothing.
     */
    private Intent opened() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheServersAdsAndEachTapOpensItsScreen() throws Exception {
        openHome();
        final Banner banner = main.findViewById(R.id.banner);
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Waits until the banner's pager has an adapter and a laid-out page, because the ad answer
        // arrives asynchronously.
        ServerRule.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        // The first ad opens its link in the web view.
        pager.getChildAt(0).performClick();
        Intent web = opened();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/mshop/goodDetail?goodsId=101", web.getStringExtra("intent_url"));

        main.findViewById(R.id.img_ad1).performClick();
        // The expected promo link is built on the test server's base address.
        assertEquals(rule.server.baseUrl() + "mshop/promo1", opened().getStringExtra("intent_url"));
        main.findViewById(R.id.img_ad2).performClick();
        // null here proves the tap started no screen.
        assertNull("a promo without link opens nothing", opened());

        // A product opens its detail screen, with the product's id as intent_id.
        Screens.tap(home, "高山乌龙茶");
        Intent detail = opened();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("intent_id", 0));

        // A section header opens that column's goods list, with the column's id and name.
        Screens.tap(home, "茶/饮/精/选");
        Intent column = opened();
        assertEquals(ColumnGoodsListActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(2, column.getIntExtra("intent_column_id", 0));
        assertEquals("茶饮精选", column.getStringExtra("intent_column_name"));

        // Taps in the column grid lead to different targets: a goods list with the column's image,
        // the package area, or a web view.
        RecyclerView columns = main.findViewById(R.id.rv_item_list);
        Screens.tap(columns, "今日特惠");
        column = opened();
        assertEquals(ColumnGoodsListActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(1, column.getIntExtra("intent_column_id", 0));
        assertEquals(rule.server.baseUrl() + "img/col1.png", column.getStringExtra("key_column_img"));
        Screens.tap(columns, "套餐专区");
        assertEquals(PackageAreaNewActivity.class.getName(), opened().getComponent().getClassName());
        Screens.tap(columns, "积分商城");
        web = opened();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/points", web.getStringExtra("intent_url"));

        // The top bar opens search.
        main.findViewById(R.id.ll_top).performClick();
        assertEquals(SearchActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void upToTenColumnsFillAFiveWideGridAndMoreARowPair() throws Exception {
        openHome();
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) main.findViewById(R.id.rv_item_list)).getLayoutManager();
        // The server's four columns fit one vertical grid with five spans.
        assertEquals(5, grid.getSpanCount());
        assertEquals(GridLayoutManager.VERTICAL, grid.getOrientation());

        // Changes to db() apply to the next request, so the screen is reopened below.
        JsonArray columns = rule.server.db().getAsJsonArray("columns");
        for (int i = 0; i < 7; i++) {
            // A deep copy of the second column keeps the added entries separate from it. Each copy
            // gets its own id (50 to 56) and name.
            JsonObject extra = columns.get(1).getAsJsonObject().deepCopy();
            extra.addProperty("columnId", 50 + i);
            extra.addProperty("columnName", "栏目" + i);
            columns.add(extra);
        }
        openHome();
        grid = (GridLayoutManager) ((RecyclerView) main.findViewById(R.id.rv_item_list)).getLayoutManager();
        // With eleven columns, the grid becomes two horizontal rows.
        assertEquals(2, grid.getSpanCount());
        assertEquals(GridLayoutManager.HORIZONTAL, grid.getOrientation());
    }
}

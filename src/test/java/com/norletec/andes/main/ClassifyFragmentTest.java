/*
 * Robolectric test of the category tab, hosted in EmptyFragmentActivity and fed by the per-test
 * server. It checks the two lists, switching big types, opening a sub-type's products, and the
 * search and back buttons.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.product.ProductListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Categories: big types left, grouped sub-types right; a sub-type opens its product list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ClassifyFragmentTest {
    /**
     * A fresh server is started and set as the app's base before each test.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void bigTypesShowTheirGroupedSubTypesWhichOpenTheirProducts() throws Exception {
        // The extra intent_position 1 opens the category screen in the host activity, as the
        // checks below show.
        EmptyFragmentActivity a = Robolectric.buildActivity(EmptyFragmentActivity.class, new Intent().putExtra("intent_position", 1)).setup().get();
        View screen = a.findViewById(R.id.fl_container);
        Screens.waitShown(screen, "坚果炒货");
        // The left list holds the big types, and the right one first shows the groups of the first
        // type.
        assertTrue(Screens.texts(screen.findViewById(R.id.rv_menu)).containsAll(java.util.Arrays.asList("食品饮料", "家居日用")));
        View right = screen.findViewById(R.id.rv_second_menu);
        assertTrue(Screens.texts(right).containsAll(java.util.Arrays.asList("休闲零食", "坚果炒货", "饼干糕点", "酒水饮料", "茶饮")));

        // Tapping another big type replaces the right list, so the old type's sub-types disappear.
        Screens.tap(screen, "家居日用");
        Screens.waitShown(right, "锅具");
        assertTrue(Screens.texts(right).contains("厨房用品"));
        assertNull(Screens.find(right, "坚果炒货"));
        Screens.tap(right, "锅具");
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // Passes from = 1 and the tapped sub-type's id (211 in the server data) to the product
        // list.
        assertEquals(1, list.getIntExtra("intent_product_list_from", 0));
        assertEquals(211, list.getIntExtra("intent_goodTypeId", 0));

        screen.findViewById(R.id.ll_search).performClick();
        // getNextStartedActivity consumes each intent, so this read sees only the search screen.
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_classify).getVisibility());
        // Back finishes the host activity instead of only leaving the fragment.
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }
}

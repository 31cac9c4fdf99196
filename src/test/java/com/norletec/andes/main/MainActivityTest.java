/*
 * Drives MainActivity under Robolectric through its bottom tab bar and checks that exactly one tab
 * fragment is visible at a time. It also checks that returning to a tab reuses the same fragment
 * instance with its chosen category intact, and that a new intent switches back to home only when
 * it carries the intent_go_home extra. shown() turns the fragment manager's list into the single
 * visible tab and is called after every switch.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.main.cart.ShopCarFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The four tabs switch, keep their state, and intent_go_home brings back home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MainActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Collects the unhidden fragments that are BaseFragment instances, so fragments of any other
     * type in the manager are ignored. It returns null when every tab is hidden.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                // Fails on the second visible BaseFragment, so each call to shown also proves that
                // switching hides the previous tab rather than stacking a new one on top.
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchKeepTheirStateAndGoHomeReturnsToHome() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tabs = main.findViewById(R.id.mtb);
        // waitShown polls until the text appears, because the home list is filled after setup
        // returns rather than during it.
        Screens.waitShown(main.findViewById(R.id.mrv_home), "每日坚果礼盒");
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);

        Screens.tap(tabs, "分类");
        Fragment classify = shown(main);
        assertTrue(classify instanceof ClassifyFragment);
        Screens.waitShown(classify.getView(), "坚果炒货");
        // Picks the second category so that the check after the round trip can tell a kept
        // selection apart from a reset to the first one.
        Screens.tap(classify.getView(), "家居日用");
        Screens.waitShown(classify.getView(), "锅具");

        Screens.tap(tabs, "购物车");
        assertTrue(shown(main) instanceof ShopCarFragment);
        Screens.tap(tabs, "我的");
        Fragment my = shown(main);
        assertTrue(my instanceof MyFragment);
        // No login happens in this test, so the My tab must show its login prompt.
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_login).getVisibility());

        Screens.tap(tabs, "分类");
        // assertSame shows the Classify fragment object was reused, not rebuilt; the next two
        // checks show its chosen category survived the trip through the other tabs.
        assertSame(classify, shown(main));
        assertTrue(Screens.find(classify.getView(), "锅具") != null);
        assertFalse(Screens.find(classify.getView(), "坚果炒货") != null);

        controller.newIntent(new Intent(main, MainActivity.class));
        // Runs the work posted by newIntent before checking, so a switch the intent might trigger
        // would already be visible.
        ShadowLooper.idleMainLooper();
        assertSame(classify, shown(main));
        // Only this extra moves the screen to home; the plain intent two lines above left Classify
        // on screen.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("intent_go_home", true));
        ShadowLooper.idleMainLooper();
        assertSame(home, shown(main));
        assertTrue(((android.view.ViewGroup) tabs).getChildAt(0).isSelected());
        assertTrue(Screens.find(home.getView(), "每日坚果礼盒") != null);
    }
}

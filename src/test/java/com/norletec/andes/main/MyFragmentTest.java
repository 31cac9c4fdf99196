/*
 * Opens MainActivity, switches to the My tab and checks what that tab shows and starts in
 * logged-out, silver-member and ordinary-member states. Screens started by a tap are read back
 * from Robolectric's queue of started activities through opened(). Dialogs are found as child
 * fragments of MyFragment by tag through child(). A gated entry tapped while logged out first
 * opens login; posting LoginEvent after Buyer.login must then start the screen that was tapped,
 * once.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.CollectionActivity;
import com.norletec.andes.main.my.MyBalanceActivity;
import com.norletec.andes.main.my.ReturnSalesActivity;
import com.norletec.andes.main.my.UserUpgradeActivity;
import com.norletec.andes.main.order.OrderListActivity;
import com.norletec.andes.main.product.ProductDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The My tab: login prompt, account figures and order badges, gated entries with replay, upgrade, recommendations, service phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MyFragmentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by openMyTab; opened() and child() read it, so each test must call openMyTab before
     * using them.
     */
    private MainActivity main;

    /**
     * Builds and sets up a new activity on every call, so each test starts from a fresh fragment
     * stack; it fails when no MyFragment is in the manager after the tab tap.
     */
    private View openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.mtb), "我的");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView();
        }
        throw new AssertionError("no My tab");
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk the
        // starts in order and a call with nothing queued gives null.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View my, int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndEntriesReplayAfterLogin() throws Exception {
        View my = openMyTab();
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_top_info).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tv_red_wait_take).getVisibility());
        Screens.waitShown(my, "为/你/推/荐");
        Screens.tap(my, "每日坚果礼盒");
        assertEquals(ProductDetailActivity.class.getName(), opened());
        my.findViewById(R.id.ll_home_shop).performClick();
        assertEquals(WebViewActivity.class.getName(), opened());

        // Parallel arrays: tapping gated[i] must, after login, start screens[i].
        int[] gated = {R.id.ll_balance, R.id.ll_collection, R.id.ll_return_sales};
        Class<?>[] screens = {MyBalanceActivity.class, CollectionActivity.class, ReturnSalesActivity.class};
        for (int i = 0; i < gated.length; i++) {
            // Clears the login flag before each tap, so the second and third entries are also sent
            // to login despite the login done in the previous round.
            PassPayApp.getInstance().loggedIn = false;
            my.findViewById(gated[i]).performClick();
            assertEquals(LoginActivity.class.getName(), opened());
            Buyer.login(rule, "13800000001");
            // The LoginEvent is what makes the tab replay the remembered tap; Buyer.login alone is
            // not expected to start the gated screen.
            EventBus.getDefault().post(new LoginEvent());
            assertEquals(screens[i].getName(), opened());
        }
        EventBus.getDefault().post(new LoginEvent());
        // Once replayed, the remembered entry is cleared, so a further login event starts nothing.
        assertNull("a later login replays nothing", opened());
    }

    @Test
    public void loggedInShowsTheAccountBadgesAndOpensEachEntry() throws Exception {
        Buyer.login(rule, "13800000001");
        final View my = openMyTab();
        // Waits on the progress text only; the other account fields are asserted straight after
        // it, so they are expected from the same load.
        ServerRule.waitFor(() -> text(my, R.id.tv_progress_value).equals("1200/5000"));
        assertEquals("138****0001", text(my, R.id.tv_mine_phone));
        assertEquals("银卡会员", text(my, R.id.tv_level));
        assertEquals("500.00", text(my, R.id.tv_balance));
        // The point total 1200 is shown with a grouping separator, while the progress text above
        // shows it without one.
        assertEquals("1,200", text(my, R.id.tv_consume_point));
        assertEquals("金卡会员", text(my, R.id.tv_next_name));
        // The bar's progress carries the same 1200 as the "1200/5000" text.
        assertEquals(1200, ((ProgressBar) my.findViewById(R.id.pb_level)).getProgress());
        ServerRule.waitFor(() -> my.findViewById(R.id.tv_red_wait_take).getVisibility() == View.VISIBLE);
        assertEquals("1", text(my, R.id.tv_red_wait_take));
        assertEquals("1", text(my, R.id.tv_red_wait_evaluate));
        // The pending-payment badge stays hidden while the pick-up and review badges both show
        // "1".
        assertEquals(View.GONE, my.findViewById(R.id.tv_red_wait_pay).getVisibility());
        assertNull("silver members need no upgrade", findUpgrade());

        ((android.view.ViewGroup) my.findViewById(R.id.ll_order_list)).getChildAt(2).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The child at index 2 of ll_order_list opens the list at position 3, so the index is not
        // passed on unchanged.
        assertEquals(3, orders.getIntExtra("intent_position", 0));
        my.findViewById(R.id.ll_collection).performClick();
        assertEquals(CollectionActivity.class.getName(), opened());

        // Grants CALL_PHONE first, so the tap runs the flow with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        my.findViewById(R.id.ll_service_phone).performClick();
        ServerRule.waitFor(() -> findPhoneDialog() != null);
        View dialog = findPhoneDialog().getView();
        // Screens.texts collects every shown text in the dialog; the number only has to appear
        // somewhere among them.
        assertTrue(Screens.texts(dialog).toString().contains("400-800-1234"));
        dialog.findViewById(R.id.bt_delete_sure).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming starts ACTION_CALL with the same number shown in the dialog, prefixed with
        // "tel:".
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void ordinaryMembersAreOfferedTheUpgrade() throws Exception {
        // A different account from the other tests; this one is expected to get the upgrade child
        // fragment.
        Buyer.login(rule, "13800000002");
        View my = openMyTab();
        ServerRule.waitFor(() -> findUpgrade() != null);
        assertEquals(View.VISIBLE, my.findViewById(R.id.img_upgrade_arrow).getVisibility());
        my.findViewById(R.id.tv_level).performClick();
        // peekNextStartedActivity leaves the intent queued, so opened() on the next line can still
        // remove and check it.
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UserUpgradeActivity.class.getName(), opened());
    }

    private Fragment findUpgrade() {
        return child("upgrade");
    }

    private Fragment findPhoneDialog() {
        return child("service_phone");
    }

    /**
     * Looks the tag up in MyFragment's child fragment manager, not the activity's; it returns null
     * when the tag is not added or when no MyFragment exists.
     */
    private Fragment child(String tag) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getChildFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }
}

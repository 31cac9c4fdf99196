/*
 * Tests the bean screens: daily claiming, the bean and service-point balances with their paged
 * records, and the three-tab welfare goods area. Small helpers read a view's text, take the next
 * started activity, find the last bean-gain dialog, count list rows and read the user's bean total
 * from the server. The claim test relies on its steps running in order: claims made earlier set
 * the balance of 21 and the two records that the balance screen must list.
 */
package com.norletec.andes.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletec.andes.R;
import com.norletec.andes.ServerRule;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.welfare.WelfareSpecialAreaActivityNew;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.dialog.BeanGainDialog;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BeanScreensTest {
    @Rule
    public ServerRule rule = new ServerRule();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start,
     * and a call with nothing started fails with a null pointer.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the gain dialog shown last, or null. */
    static String gain() {
        // All shown dialogs are scanned and the last gain dialog wins, so a newer claim replaces
        // an older one. The result stays null when none has been shown since the last reset.
        String shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BeanGainDialog) shown = ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
        }
        return shown;
    }

    /** Rows a pull-to-refresh list shows, without its refresh header and load-more footer. */
    static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount() - 2;
    }

    int beans() {
        JsonObject user = rule.server.user("13800000001");
        // A user without a beans field counts as zero, so the check works before anything has been
        // claimed.
        return user.has("beans") ? user.get("beans").getAsInt() : 0;
    }

    @Test
    public void getBeansClaimsTodaysBeansAndTheRewardOnceAndTheBalanceListsThem() throws Exception {
        GetBeanActivity out = Robolectric.buildActivity(GetBeanActivity.class, new Intent()).setup().get();
        // While logged out, tapping the claim area opens the login screen instead of claiming.
        out.findViewById(R.id.ll_win_bean).performClick();
        assertEquals(LoginActivity.class.getName(), started(out));

        Buyer.login(rule, "13800000001");
        final GetBeanActivity a = Robolectric.buildActivity(GetBeanActivity.class, new Intent()).setup().get();
        // Opening the screen while logged in claims today's bean by itself. The gain dialog reads
        // +1 and the claim button shows now_receive, leaving a balance of 1.
        ServerRule.waitFor(() -> "+1鑫豆".equals(gain()) && a.getString(R.string.now_receive).equals(text(a, R.id.tv_immedia_rec1)));
        assertEquals(1, beans());
        // Seven sign-in cells are shown, with 20 beans still needed for the reward.
        assertEquals(7, ((GridView) a.findViewById(R.id.gr_sign)).getAdapter().getCount());
        assertEquals("还需20个金豆", text(a, R.id.tv_count_bean));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_item_task).getVisibility());
        // The pager fills after its own request, so the test waits until it has two pages.
        ServerRule.waitFor(() -> ((ViewPager) a.findViewById(R.id.rv_degree_bean)).getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_they_get_welfare).getVisibility());

        a.findViewById(R.id.ll_win_bean).performClick();
        // Claiming the reward shows +20 and hides the first line, which brings the balance to 1 +
        // 20 = 21.
        ServerRule.waitFor(() -> "+20鑫豆".equals(gain()) && a.findViewById(R.id.ll_first_line).getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.have_receive), text(a, R.id.tv_immedia_rec1));
        assertEquals(21, beans());
        // Dialogs are reset so that gain() only sees dialogs from here on. A second claim on this
        // screen and a freshly opened screen must both leave the total at 21.
        ShadowDialog.reset();
        a.findViewById(R.id.ll_win_bean).performClick();
        final GetBeanActivity again = Robolectric.buildActivity(GetBeanActivity.class, new Intent()).setup().get();
        ServerRule.waitFor(() -> again.getString(R.string.have_receive).equals(text(again, R.id.tv_immedia_rec1)));
        // Lets pending work finish, so that a null from gain() means no dialog came, rather than
        // one that had not arrived yet.
        Screens.settle();
        assertNull("nothing more is claimed today", gain());
        assertEquals(21, beans());

        a.findViewById(R.id.ll_share_goods).performClick();
        assertEquals(ShareManagerNewActivity.class.getName(), started(a));
        a.findViewById(R.id.tv_go_special_area2).performClick();
        assertEquals(WelfareSpecialAreaActivityNew.class.getName(), started(a));
        // Go-shopping opens the main screen and also finishes this one.
        a.findViewById(R.id.ll_go_shopping).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        // A key_point_type of 5, sent as a byte, makes this screen show beans. It lists the two
        // earlier claims as two rows labelled xin_bean, with the balance of 21.
        final XinBeanActivity balance = Robolectric.buildActivity(XinBeanActivity.class, new Intent().putExtra("key_point_type", (byte) 5)).setup().get();
        ServerRule.waitFor(() -> "21".equals(text(balance, R.id.tv_point_value)) && rows(balance.findViewById(R.id.mrv_record)) == 2);
        assertEquals(a.getString(R.string.xin_bean), text(balance, R.id.tv_point_type));
        assertEquals(View.GONE, balance.findViewById(R.id.tv_no_record).getVisibility());
        assertEquals(2, Collections.frequency(Screens.texts(balance.findViewById(R.id.mrv_record)), a.getString(R.string.xin_bean)));
        balance.findViewById(R.id.iv_get_bean).performClick();
        assertEquals(GetBeanActivity.class.getName(), started(balance));
    }

    @Test
    public void servicePointsShowThatTypesBalanceAndPagedDetail() throws Exception {
        Buyer.login(rule, "13800000001");
        JsonObject user = rule.server.user("13800000001");
        // The user gets 35 service points and 23 copies of the first record retyped to type 4.
        // This makes the type-4 detail longer than one page of 20.
        user.addProperty("servicePoints", 35);
        JsonArray records = user.getAsJsonArray("records");
        for (int i = 0; i < 23; i++) {
            JsonObject r = records.get(0).getAsJsonObject().deepCopy();
            r.addProperty("propertyType", 4);
            records.add(r);
        }
        final MyServicePointActivity a = Robolectric.buildActivity(MyServicePointActivity.class, new Intent().putExtra("key_point_type", (byte) 4)).setup().get();
        final RecyclerView list = a.findViewById(R.id.mrv_record);
        // The first page holds 20 rows. The screen shows can_service_point, and its rows carry
        // service_point labels and no crash_point labels.
        ServerRule.waitFor(() -> "35".equals(text(a, R.id.tv_point_value)) && rows(list) == 20);
        assertEquals(a.getString(R.string.can_service_point), text(a, R.id.tv_point_type));
        assertFalse(Screens.texts(list).contains(a.getString(R.string.crash_point)));
        assertTrue(Screens.texts(list).contains(a.getString(R.string.service_point)));
        // The test scrolls past the first page, lets layout run, then reports the scroll as idle
        // so the list asks for the next page. The row count then reaches 23, the number of copies
        // added.
        list.scrollToPosition(21);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ServerRule.waitFor(() -> rows(list) == 23);
    }

    @Test
    public void welfareAreaShowsThreeTabsOfWelfareGoods() throws Exception {
        final WelfareSpecialAreaActivityNew a = Robolectric.buildActivity(WelfareSpecialAreaActivityNew.class, new Intent()).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_good_list);
        // There are three tabs. Tab 0 shows goods priced in money plus league points, such as the
        // 38.00 plus 800 item.
        assertEquals(3, pager.getAdapter().getCount());
        final FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        final View league = tabs.getItem(0).getView();
        ServerRule.waitFor(() -> Screens.find(league, "¥38.00+800联盟积分") != null);
        assertTrue(Screens.texts(league).contains("高山乌龙茶"));

        // Tapping the bean-integral header moves the pager to tab 2 and shows its marker.
        a.findViewById(R.id.ll_bean_integral).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_location3).getVisibility());
        final View beans = tabs.getItem(2).getView();
        // The bean tab waits for its two money-plus-bean prices and does not list the tea that tab
        // 0 shows.
        ServerRule.waitFor(() -> Screens.find(beans, "¥19.90+300鑫豆") != null && Screens.find(beans, "¥29.90+500鑫豆") != null);
        assertFalse(Screens.texts(beans).contains("高山乌龙茶"));
        // Tapping a bean good opens the product detail screen with that good's id, 102, in
        // intent_id.
        Screens.tap(beans, "黄油曲奇饼干");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("intent_id", 0));
    }
}

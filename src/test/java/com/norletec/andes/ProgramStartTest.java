/*
 * Robolectric tests of the program's start. The splash gives way to the main screen, the home tab
 * fills from the server, the version check offers or forces updates, and the cart badge appears.
 * The rule field gives each test its own server and points the app at it before any screen is
 * built. passSplash checks the splash wait to the millisecond by moving the main looper's clock.
 * updateDialog clears a stored version value and waits until the version answer sets it again
 * before reading the dialog.
 */
package com.norletec.andes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.Screens;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.main.login.SplashActivity;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.dialog.UpdateVersionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import singapore.alpha.wzb.tlibrary.net.util.VersionUtil;

/** The program's start: splash, then the home tab with the server's columns and goods (also the README's start command). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProgramStartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Lets the splash pass and opens the main screen it starts; checks the wait in ms. */
    private MainActivity passSplash(long waitMs) {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles until just 1 ms before the expected wait ends. With waitMs 2000 the clock reaches
        // start plus 1999 ms, and subtracting the current uptime counts any time that setup
        // already used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + waitMs - 1 - SystemClock.uptimeMillis()));
        // Nothing may start before the wait is over.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // One more millisecond must be enough for the main screen to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // getNextStartedActivity consumes the intent that the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the splash's own intent, so any extras carry over.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens the main screen and waits for its version check: the offered dialog, or null. */
    private UpdateVersionDialog updateDialog() throws Exception {
        // Emptied first, so the wait below ends only once this main screen's version answer has
        // stored a value again.
        AppPrefs.VersionPrefs.setDetailAd(PassPayApp.getInstance(), "");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> !AppPrefs.VersionPrefs.getDetailAd(main).isEmpty());
        // Runs the pending dialog commit, so the fragment can be found by its tag; null means
        // nothing was offered.
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateVersionDialog) main.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void splashPassesToTheHomeTabWithTheServersColumnsAndGoods() throws Exception {
        // No launcher ad is stored, so the splash waits 2000 ms.
        MainActivity main = passSplash(2000);
        View home = main.findViewById(R.id.mrv_home);
        // Waits until a product name from the server appears, which means the home answers have
        // arrived.
        Screens.waitShown(home, "每日坚果礼盒");

        RecyclerView columns = main.findViewById(R.id.rv_item_list);
        // The printed lines only show the screen; they assert nothing.
        System.out.println("Home tab of the shop at " + rule.server.baseUrl());
        System.out.println("Columns: " + Screens.texts(columns));
        RecyclerView goods = main.findViewById(R.id.mrv_home);
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            // Skips rows with no laid-out height, the row that holds the column grid, and rows
            // without text.
            if (row.getHeight() > 0 && row != columns.getParent() && !Screens.texts(row).isEmpty()) System.out.println("  " + Screens.texts(row));
        }
        // The column names in the server's order.
        assertEquals("[今日特惠, 茶饮精选, 套餐专区, 积分商城]", Screens.texts(columns).toString());
        // Section headers are shown with slashes between their characters, and prices with "¥" and
        // two decimals.
        for (String shown : new String[]{"今/日/特/惠", "每日坚果礼盒", "¥79.00", "麦饭石不粘锅", "¥159.00", "黄油曲奇饼干", "¥35.00", "茶/饮/精/选", "高山乌龙茶", "¥68.00", "冻干咖啡", "¥59.00"}) {
            assertNotNull(shown, Screens.find(home, shown));
        }
        // This product must not be on the home tab.
        assertNull(Screens.find(home, "手工蛋卷"));
    }

    @Test
    public void storedLauncherAdKeepsTheSplashASecondLonger() {
        // With a launcher ad stored, passSplash checks that nothing has started at 2999 ms and
        // that the main screen starts at 3000 ms.
        AppPrefs.VersionPrefs.setLauncherAd(PassPayApp.getInstance(), rule.server.baseUrl() + "img/start.png");
        passSplash(3000);
    }

    @Test
    public void splashResumedDuringItsWaitOpensTheMainScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pausing and resuming during the wait must not schedule a second start.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The first read returns the main screen, and because the read consumes it, the second
        // read must find nothing.
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void versionCheckOffersUpdatesForcedBelowTheMinimumAndRemembersADeclinedOne() throws Exception {
        // Versions on the server are written as "name#code" and compared against this installed
        // code.
        int code = VersionUtil.getVersionCode(PassPayApp.getInstance());
        JsonObject version = rule.server.db().getAsJsonObject("appVersion");
        // The latest code equals the installed one, so nothing is offered.
        version.addProperty("latestVersion", "9.0#" + code);
        assertNull("no newer version, no offer", updateDialog());
        version.addProperty("latestVersion", "9.1#" + (code + 2));
        // The minimum code (installed + 1) is above the installed one, so the update is forced and
        // cannot be cancelled.
        version.addProperty("minsupportVersion", "9.0#" + (code + 1));
        UpdateVersionDialog forced = updateDialog();
        assertEquals(View.GONE, forced.getView().findViewById(R.id.bt_cancel).getVisibility());
        // Only the part before "#" is shown as the version name.
        assertEquals("9.1", ((TextView) forced.getView().findViewById(R.id.tv_version_name)).getText().toString());
        // Confirming opens the download through ACTION_VIEW at an address on the test server.
        forced.getView().findViewById(R.id.bt_sure).performClick();
        Intent download = shadowOf(forced.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(rule.server.baseUrl() + "download/andes.apk", download.getDataString());

        // The minimum drops to the installed code, so the update is only offered.
        version.addProperty("minsupportVersion", "1.0#" + code);
        UpdateVersionDialog offered = updateDialog();
        offered.getView().findViewById(R.id.bt_cancel).performClick();
        // Declining stores the offered code (installed + 2), and the same offer is not shown
        // again.
        assertEquals(code + 2, AppPrefs.VersionPrefs.getVersionCode(PassPayApp.getInstance()));
        assertNull(updateDialog());
        // Raising the minimum to the declined code forces it despite the earlier refusal.
        version.addProperty("minsupportVersion", "9.1#" + (code + 2));
        assertEquals("a declined version that becomes the minimum is forced", View.GONE,
                updateDialog().getView().findViewById(R.id.bt_cancel).getVisibility());

        // A code newer than the declined one is offered again.
        version.addProperty("latestVersion", "9.2#" + (code + 3));
        assertNotNull(updateDialog());
    }

    @Test
    public void cartBadgeShowsTheCartRowsOfALoggedInUserOnly() throws Exception {
        // Without a login the badge stays hidden even after the home tab has loaded.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitShown(guest.findViewById(R.id.mrv_home), "每日坚果礼盒");
        assertEquals(View.GONE, guest.findViewById(R.id.tv_red_count).getVisibility());

        // After logging in a buyer, a new main screen shows the badge once the cart answer
        // arrives; this user's cart has one row.
        Buyer.login(rule, "13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView badge = main.findViewById(R.id.tv_red_count);
        ServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }
}

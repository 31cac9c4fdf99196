/*
 * Opens WebViewActivity with an intent_url extra and reads back, through the Robolectric shadow,
 * the URL its web view last loaded. The first test covers plain pages, goods-detail links that
 * become ProductDetailActivity intents, and the points mall address, which gets token and phone
 * only for a logged-in buyer whose account passes the binding check; another buyer is sent to
 * BindInviteActivity and nothing loads. The second test calls the page bridge methods directly and
 * checks login and logout events on EventBus, the app's login state and the PayWebViewActivity
 * each pay way starts. The third shows the bridge ignoring a page from another host.
 */
package com.norletec.andes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletec.andes.R;
import com.norletec.andes.main.order.Buyer;
import com.norletec.andes.ServerRule;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.my.userinfo.BindInviteActivity;
import com.norletec.andes.main.product.ProductDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Web pages: URL, points mall with the token, goods-detail links, the JS bridge and H5 payment. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Collects EventBus events in arrival order while the test is registered; each registering
     * test unregisters at its end so later tests do not deliver to this instance.
     */
    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent e) {
        heard.add(e);
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        heard.add(e);
    }

    /**
     * setup runs create, start and resume, so a plain page is loaded when this returns.
     */
    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("intent_url", url)).setup().get();
    }

    private static String shown(WebViewActivity a) {
        // Null when the web view has loaded nothing, as for the unbound buyer.
        return shadowOf((WebView) a.findViewById(R.id.ad_webview)).getLastLoadedUrl();
    }

    @Test
    public void pagesLoadGoodsLinksOpenTheDetailAndThePointsMallGetsTheToken() throws Exception {
        assertEquals(rule.server.baseUrl() + "mshop/promo1", shown(open(rule.server.baseUrl() + "mshop/promo1")));

        // A goods-detail link is not shown; goodsId=103 becomes intent_id 103 on a detail intent
        // and the web screen finishes.
        WebViewActivity goods = open("http://www.shop.example/mshop/goodDetail?goodsId=103");
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("intent_id", 0));
        assertTrue(goods.isFinishing());

        // Logged out, the points mall is rewritten to its login path with empty token and phone.
        assertEquals("http://www.shop.example/points/login?fromType=android&token=&phone=", shown(open("http://www.shop.example/points")));

        Buyer.login(rule, "13800000002");
        final WebViewActivity bound = open("http://www.shop.example/points");
        // The logged-in load happens only after an asynchronous step, hence the wait for any URL.
        ServerRule.waitFor(() -> shown(bound) != null);
        assertEquals("http://www.shop.example/points/login?fromType=android&token=" + PassPayApp.getToken() + "&phone=13800000002", shown(bound));
        String other = rule.server.baseUrl() + "mshop/promo1?back=http://www.shop.example/points";
        // Only the points mall address itself is rewritten; a URL that merely names it in a query
        // parameter loads unchanged.
        assertEquals("another page that names the points mall gets no token", other, shown(open(other)));

        // This account ends at BindInviteActivity instead of the points mall.
        Buyer.login(rule, "13800000001");
        final WebViewActivity unbound = open("http://www.shop.example/points");
        ServerRule.waitFor(() -> shadowOf(unbound).peekNextStartedActivity() != null);
        assertEquals(BindInviteActivity.class.getName(), shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(unbound));
    }

    @Test
    public void jsBridgeLogsInAndOutAndPicksAPayWayThatStaysUnpaid() throws Exception {
        EventBus.getDefault().register(this);
        final WebViewActivity a = open(rule.server.baseUrl() + "mshop/promo1");
        // Login from the page arrives asynchronously, so the test waits for the first event before
        // checking app state.
        a.loginSuccess("13800000002", "abc123");
        ServerRule.waitFor(() -> !heard.isEmpty());
        PassPayApp app = PassPayApp.getInstance();
        assertTrue(app.loggedIn);
        assertEquals("13800000002", app.loginResponse.getPhone());
        assertTrue(heard.get(0) instanceof LoginEvent);

        // Logout clears both the logged-in flag and the stored login response.
        a.logoutSuccess();
        ServerRule.waitFor(() -> heard.size() > 1);
        assertTrue(heard.toString(), heard.get(1) instanceof LogoutEvent);
        assertFalse(app.loggedIn);
        assertNull(app.loginResponse);

        String alipay = rule.server.baseUrl() + "mshop/alipay?orderNo=1";
        // Pay way 2 opens PayWebViewActivity with key_pay_type 2, which loads the given URL as is.
        a.payWaySelect(2, alipay);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("key_pay_type", 0));
        PayWebViewActivity h5 = Robolectric.buildActivity(PayWebViewActivity.class, pay).setup().get();
        WebView web = h5.findViewById(R.id.ad_webview);
        assertEquals(alipay, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client returns true and loads the next address in the same view; since no payment
        // result comes back, the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(web, rule.server.baseUrl() + "mshop/alipay/next"));
        assertEquals("the stand-in does not take the payment", rule.server.baseUrl() + "mshop/alipay/next", shadowOf(web).getLastLoadedUrl());
        assertFalse(h5.isFinishing());

        String wechat = "https://wx.tenpay.com/pay?prepay_id=1&redirect_url=" + rule.server.baseUrl() + "mshop/done";
        // For pay way 1 the redirect_url parameter is cut from the loaded URL and the request
        // carries the points mall address as its Referer header.
        a.payWaySelect(1, wechat);
        h5 = Robolectric.buildActivity(PayWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        web = h5.findViewById(R.id.ad_webview);
        assertEquals("https://wx.tenpay.com/pay?prepay_id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://www.shop.example/points", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void jsBridgeIgnoresPagesFromOtherSites() throws Exception {
        EventBus.getDefault().register(this);
        WebViewActivity a = open("https://elsewhere.example/page");
        a.loginSuccess("13800000002", "abc123");
        a.payWaySelect(2, "https://elsewhere.example/pay");
        // Sleeping and then idling the main looper gives any asynchronous bridge work time to
        // post, so the empty checks mean nothing happened rather than not yet.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertFalse(PassPayApp.getInstance().loggedIn);
        assertNull(shadowOf(a).getNextStartedActivity());
        EventBus.getDefault().unregister(this);
    }
}

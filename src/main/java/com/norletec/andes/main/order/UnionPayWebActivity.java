/*
 * Opens a payment page by building an HTML form from the parameter map passed in the Intent, then
 * letting the WebView submit that form as soon as it loads. Three reserved map keys set the form's
 * action URL, charset and HTTP method. Every other entry becomes a hidden input, with its key and
 * value HTML-escaped. The inner WebViewClient watches navigations for a URL containing
 * mshop/paySuccess; on a match it posts a PaySuccessEvent on the default EventBus and closes the
 * activity, so other screens react through that event.
 */
package com.norletec.andes.main.order;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.PaySuccessEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.wzb.tlibrary.log.AppLog;

public class UnionPayWebActivity extends BaseActivity {
    private String actionUrl;
    private String charset;
    private String httpMethod;
    private Map<String, String> unionParams;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_webview);

        // If the extra is absent, the map is null and the whole form-building block below is
        // skipped, leaving an empty WebView.
        unionParams = (HashMap<String, String>) getIntent().getSerializableExtra("key_union_map");
        webView = this.findViewById(R.id.webView);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Back press steps back once in the page history;
                // when there is no history, false passes the key on to the activity.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                }
                return false;
            }
        });
        WebSettings set = webView.getSettings();
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setAllowFileAccess(false);
        webView.setVerticalScrollbarOverlay(true);
        // JavaScript must stay enabled, since the generated page submits its form from a
        // window.onload script.
        set.setJavaScriptEnabled(true);//支持js
        set.setSavePassword(false);//不保存密码
        set.setDomStorageEnabled(true);
        set.setDatabaseEnabled(true);
        set.setUseWideViewPort(true);
        set.setSupportZoom(true);//可以缩放

        set.setBuiltInZoomControls(true);//出现缩放工具
        set.setDisplayZoomControls(false);//不显示webview缩放按钮

        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        set.setLoadWithOverviewMode(true);//自适应屏幕

        webView.setHorizontalScrollBarEnabled(false);//水平无滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直无滚动条
        webView.setWebViewClient(new PaySuccessWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        if (null != unionParams) {
            StringBuilder params = new StringBuilder();

            for (Map.Entry<String, String> en : unionParams.entrySet()) {
                // The three reserved keys are left out of the hidden inputs because they configure
                // the form element itself rather than being sent as fields.
                if (!(TextUtils.equals(en.getKey(), "requestAction")
                        || TextUtils.equals(en.getKey(), "requestCharset")
                        || TextUtils.equals(en.getKey(), "requestMethod"))) {
                    // Example: the entry amount=100 becomes a hidden input named amount with value
                    // 100; a value containing a quote or an ampersand is entity-encoded, so it
                    // cannot end the attribute early.
                    params.append("<input type='hidden' name='" + escapeHtml(en.getKey()) + "' value=\"" + escapeHtml(en.getValue()) + "\"/>\n");
                }
            }
            // Any reserved key missing from the map gives null here, which then appears as the
            // text null in the form's action, method or charset.
            actionUrl = unionParams.get("requestAction");
            charset = unionParams.get("requestCharset");
            httpMethod = unionParams.get("requestMethod");

            // 自动提交的表单，把支付参数提交到 requestAction
            String changeStr = "<!DOCTYPE html> \n" +
                    "<html lang= \"en\"> \n" +
                    "<head> \n" +
                    "<meta charset= \"" +
                    escapeHtml(charset) +
                    "\">\n</head>\n" +
                    "<body>\n" +
                    "<form action='" +
                    escapeHtml(actionUrl) +
                    "' method='" + escapeHtml(httpMethod) +
                    "' accept-charset=\"" + escapeHtml(charset) +
                    "\">\n" +
                    params.toString() +
                    "<input id=\"sub\" type=\"submit\" style='display:none'/>\n" +
                    "</form>\n" +
                    "<script>\n" +
                    "window.onload = function () {\n" +
                    "document.getElementById(\"sub\").click();\n" +
                    "}\n" +
                    "</script>\n" +
                    "</body>\n" +
                    "</html>";
            AppLog.debug("changeStr==" + changeStr);
            // Passing actionUrl as the base URL gives the generated page that origin for resolving
            // relative links; the content itself is declared utf-8 whatever charset the form
            // submits with.
            webView.loadDataWithBaseURL(actionUrl, changeStr, "text/html", "utf-8", null);
        }
    }

    // 转义后再放进 HTML 属性，null 仍按 "null" 输出
    private static String escapeHtml(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    private class PaySuccessWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.debug("shouldOverrideUrlLoading url==" + url);
            if (view.getHitTestResult() != null) {
                AppLog.debug("shouldOverrideUrlLoading--------重定向了");
            }
            // The match is a plain substring test, so a URL such as .../mshop/paySuccess?orderId=7
            // matches wherever the fragment appears.
            if (url.contains("mshop/paySuccess")) {
                // 如果当前url 里 包含" paySuccess"。
                EventBus.getDefault().post(new PaySuccessEvent());
                UnionPayWebActivity.this.finish();
                return true; //表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppLog.debug("shouldOverrideUrlLoading url2==" + url);
            if (view.getHitTestResult() != null) {
                AppLog.debug("shouldOverrideUrlLoading--------重定向了");
            }
            if (url.contains("mshop/paySuccess")) {
                // 如果当前url 里 包含" paySuccess"。
                EventBus.getDefault().post(new PaySuccessEvent());
                UnionPayWebActivity.this.finish();
                return true; //表示我已经处理过了
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.debug("onPageStarted url==" + url);
            // The check is repeated here because a page can start loading without passing through
            // shouldOverrideUrlLoading, such as POST navigations; on a match super is not called
            // and the activity closes.
            if (url.contains("mshop/paySuccess")) {
                // 如果当前url 里 包含" paySuccess"。
                EventBus.getDefault().post(new PaySuccessEvent());
                UnionPayWebActivity.this.finish();
            } else {
                super.onPageStarted(view, url, favicon);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLog.debug("onReceivedSslError error==" + error.toString());
            // Deferring to super keeps WebViewClient's default handling of a certificate error,
            // which cancels the load.
            super.onReceivedSslError(view, handler, error);

        }
    }

}

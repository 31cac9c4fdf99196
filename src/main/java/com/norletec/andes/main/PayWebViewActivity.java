package com.norletec.andes.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class PayWebViewActivity extends BaseActivity {

    private WebView webView;
    private PassPayApp app;
    private int payType = 2;
    private String url;
    private String redirectUrl;
    private boolean blockBack;

    private ArrayList<String> loadedUrls = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logWarning("-----------------------------onCreate");
        setContentView(R.layout.activity_pay_webview);
        app = PassPayApp.getInstance();
        // key_pay_type falls back to 2, the Alipay path, when the extra is missing.
        payType = getIntent().getIntExtra("key_pay_type", 2);
        url = getIntent().getStringExtra("intent_url");
        initWebView();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView() {
        webView = (WebView) findViewById(R.id.ad_webview);
        final WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 above the WebView's current minimum rather than
        // setting a fixed value.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);

        //启用数据库
        settings.setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key: with page history it is consumed and goes back a page, but when
                // blockBack is set and the app is not logged in it is consumed without going back;
                // with no history it returns false so the activity handles it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            if(blockBack && !PassPayApp.getInstance().loggedIn) {
                                return true;
                            }
                            webView.goBack();//返回webView的上一页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        if(payType == 1) {
            // For a tenpay URL the redirect_url value is kept before the URL is cut at
            // "&redirect_url", dropping that parameter and all after it. Example:
            // "…?prepay_id=x&redirect_url=y&z=1" becomes "…?prepay_id=x". A redirect_url right
            // after "?" has no "&" before it and is not cut.
            if(url.contains("wx.tenpay.com") && url.contains("redirect_url")) {
                Uri uri = Uri.parse(url);
                redirectUrl = uri.getQueryParameter("redirect_url");
            }
            int redirectIndex = url.indexOf("&redirect_url");
            if (redirectIndex >= 0) {
                url = url.substring(0, redirectIndex);
            }
            LogHelper.logWarning("substring url=="+ url);

            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The first type-1 load carries a fixed Referer header; shouldOverrideUrlLoading adds
            // the same header to every later type-1 load.
            extraHeaders.put("Referer", "http://www.shop.example/points");
            LogHelper.logWarning(" extra url=="+ url);
            webView.loadUrl(url,extraHeaders);
        }else {
            webView.loadUrl(url);
        }
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogHelper.logWarning("shouldOverrideUrlLoading url=="+url);
            loadedUrls.add(url);

            if (view.getHitTestResult() != null) {
                LogHelper.logWarning("shouldOverrideUrlLoading--------重定向了");
            }
            if(payType == 1) {
                // Same redirect_url capture as in initWebView, so a later tenpay page updates
                // redirectUrl.
                if(url.contains("wx.tenpay.com") && url.contains("redirect_url")) {
                    Uri uri = Uri.parse(url);
                    redirectUrl = uri.getQueryParameter("redirect_url");
                }
                if (url.contains("weixin://wap/pay?")) {
                    try {
                        LogHelper.logInfo("intent pay");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.logInfo("请下载安装最新版微信 ");
                        Toast.makeText(PayWebViewActivity.this, "请下载安装最新版微信", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }else {

                    // Returning true after loading manually stops the WebView from also loading
                    // the URL without the Referer header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.shop.example/points");
                    LogHelper.logWarning(" extra url=="+ url);
                    view.loadUrl(url,extraHeaders);

                    return true;
                }
            }else if(payType == 2) {
                // In the Alipay path, links that are not http or https are swallowed without
                // loading.
                if (url.startsWith("http") || url.startsWith("https")) {

                } else {
                    return true;
                }
                final PayTask task = new PayTask(PayWebViewActivity.this);
                // payInterceptorWithUrl decides whether the SDK takes this URL as a payment; if
                // so, the callback runs later with the result.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        LogHelper.logWarning("shouldOverrideUrlLoading onPayResult url=="+url);
                        // Posting and finishing are run on the UI thread, so subscribers using the
                        // default thread mode also receive PayResult there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EventBus.getDefault().post(new PayResult(url));
                                PayWebViewActivity.this.finish();
                            }
                        });
                    }

                });

                LogHelper.logWarning("shouldOverrideUrlLoading isIntercepted=="+isIntercepted);
                /**
                 * 判断是否成功拦截
                 * 若成功拦截，则无需继续加载该URL；否则继续加载
                 */
                if (!isIntercepted) {
                    // When the SDK does not take the URL it is loaded here; true is returned
                    // either way so the WebView does not load it twice.
                    view.loadUrl(url);
                }


                return true;
            }
            // payType values other than 1 and 2 fall through to the WebViewClient default.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the WebViewClient default, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private int resumeCount = 0;
    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, any Throwable from destroy is ignored, and the
        // field is nulled afterwards.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logWarning("-----------------------------onNewIntent");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.logWarning("-----------------------------onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.logWarning("-----------------------------onPause");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.logWarning("-----------------------------onResume");

        // For type 1 the first resume is the initial start and the second, after any pause such as
        // a trip to the wallet app, closes the screen. Example: launch gives 1, leaving and
        // returning gives 2 and finishes.
        resumeCount++;
        if (resumeCount == 2 && payType == 1) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.logWarning("-----------------------------onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.logWarning("-----------------------------onRestart");
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.logWarning("-----------------------------onConfigurationChanged newConfig.orientation==" + newConfig.orientation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logWarning("-----------------------------onStop");
    }

}

/*
 * Shows the clause/protocol text: the title bar shows the clause_protocol string and its back
 * button closes the screen, while the body is HTML fetched with ShopApi.getServiceOrProtocol and
 * rendered straight into the WebView. The request starts at the end of initViews, so the WebView
 * is configured before content can arrive.
 */
package com.norletec.andes.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetSeviceOrProtocolParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ServiceOrProtocolResponse;

public class ProtocolWebViewActivity extends BaseActivity {

    private WebView webView;
    private TitleView titleView;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initViews();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initViews() {

        titleView = (TitleView) findViewById(R.id.tv_webview);
        titleView.setTitle(getString(R.string.clause_protocol));
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.ad_webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(true);//设置是否显示缩放控件

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setDatabaseEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates to the default, so links load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        loadProtocol();
    }

    private void loadProtocol() {
        // The parameter 1 is passed as given; on success the content is stored and shown, and
        // nothing else ever loads the WebView, so without a successful response it stays blank.
        ShopApi.getServiceOrProtocol(activity, new GetSeviceOrProtocolParams(1), new ResponseSubscriber<BaseResponse<ServiceOrProtocolResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<ServiceOrProtocolResponse> responseBody) {
               content = responseBody.getData().getContent();
               showContent();
            }
        });
    }

    private void showContent() {
        // Null or empty content loads nothing, keeping whatever is on screen.
        if(webView != null && !TextUtils.isEmpty(content)) {
            // loadDataWithBaseURL takes the HTML as-is, so '#' and '%' are not URL-decoded; the
            // UTF-8 charset is passed as the encoding.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Relies on initViews having set webView, since it is destroyed without a null check.
        webView.destroy();
        super.onDestroy();
    }

}

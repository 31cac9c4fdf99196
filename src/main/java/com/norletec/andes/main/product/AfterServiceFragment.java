/*
 * Shows an after-sales text fetched from the server inside a WebView. initViews sets up the
 * WebView and then calls requestContent. On success, requestContent stores the returned content in
 * the title field and hands it to loadContent, which renders it as HTML. The WebView already
 * exists when the response arrives, because the request is only issued at the end of initViews.
 */
package com.norletec.andes.main.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetSeviceOrProtocolParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ServiceOrProtocolResponse;

public class AfterServiceFragment extends BaseFragment {
    private WebView webView;
    private String tag = AfterServiceFragment.class.getSimpleName();

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initViews() {
        webView = (WebView) rootView.findViewById(R.id.ad_webview);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setDisplayZoomControls(true);
        // JavaScript and DOM storage are turned on so scripts or HTML5 storage used by the
        // returned HTML can run; the matching lint warnings are suppressed on the method.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法

        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setTextSize(WebSettings.TextSize.LARGER);

        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient());
        requestContent();
    }

    private void loadContent(){
       // Null or empty content becomes an empty string, so the WebView is still given a document
       // and shows a blank page.
       if (TextUtils.isEmpty(title)){
           title = "";
       }
        if (webView != null){
            // The content is an HTML string, not a URL; with a null base URL, relative links in it
            // resolve against about:blank.
            webView.loadDataWithBaseURL(null, title, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the WebView's native resources before the fragment itself is torn down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_service;
    }

    public static AfterServiceFragment newInstance() {
        Bundle args = new Bundle();
        AfterServiceFragment fragment = new AfterServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestContent(){
        LogHelper.logWarning("getGoodsService==");
        GetSeviceOrProtocolParams params = new GetSeviceOrProtocolParams(2);
        ShopApi.getServiceOrProtocol(activity, params, new ResponseSubscriber<BaseResponse<ServiceOrProtocolResponse>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<ServiceOrProtocolResponse> response) {
                // A response without data leaves the WebView showing whatever it had before.
                if (response.getData() != null){
                    title = response.getData().getContent();
                    loadContent();
                }
            }
        });
    }
}

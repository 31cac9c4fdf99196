/*
 * Shows the page named by the "intent_url" extra in a WebView, except that goods-detail addresses
 * go straight to ProductDetailActivity and points-site addresses are rewritten with the login
 * token and phone. Pages on the shop host call back through the "java" bridge to log in, log out
 * or pick a payment way. Payment opens PayWebViewActivity; on return, onResume loads either the
 * redirect_url captured at selection (type 1) or a result address delivered by EventBus while the
 * activity was hidden (type 2). The activity registers with EventBus in onCreate and unregisters
 * in onDestroy. File-chooser requests from the page launch a camera-or-gallery chooser whose
 * answer comes back through onActivityResult.
 */
package com.norletec.andes.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.bean.StringTriple;
import com.norletec.andes.main.my.userinfo.BindInviteActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LoginParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.LogoutParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LoginResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TitleView titleView;

    /**
     * Starts at 2, so onAlipayFinish acts even before any payWaySelect. Every payWaySelect
     * overwrites it, and only the values 1 and 2 trigger work in payWaySelect and onResume.
     */
    private int payType = 2;

    /**
     * Set when a result address arrives while another activity is on top; onResume replays it and
     * onPause clears it.
     */
    private boolean payResultPending = false;
    /**
     * Taken from the payment address in type 1; onResume loads it once and then nulls it.
     */
    private String redirectUrl;
    private PassPayApp app;
    /**
     * Keeps the last result address whether or not it was loaded straight away.
     */
    private String payResultUrl;
    /**
     * The start address, possibly rewritten for the points site; onInviteBindSuccess loads it
     * again.
     */
    private String url;
    /**
     * While true and nobody is logged in, back does not walk history: the title button closes the
     * screen and the back key is swallowed.
     */
    private boolean fromPointsPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.logWarning("-----------------------------onCreate");

        setContentView(R.layout.activity_webview);

        app = PassPayApp.getInstance();

        EventBus.getDefault().register(this);

        url = getIntent().getStringExtra("intent_url");
        LogHelper.logWarning("url==" + url);

        // Integer.parseInt throws NumberFormatException when goodsId is missing or not numeric. On
        // this path initWebView never runs, so webView stays null, which the null checks in
        // onDestroy, onResume and onInviteBindSuccess rely on.
        if (!TextUtils.isEmpty(url) && url.contains("http://www.shop.example/mshop/goodDetail")) {
            Uri uri = Uri.parse(url);
            int goodsId = Integer.parseInt(uri.getQueryParameter("goodsId"));
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("intent_id", goodsId);
            startActivity(intent);
            finish();
        } else {
            initWebView();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView() {
        titleView = (TitleView) findViewById(R.id.tv_webview);
        // Goes back in history when there is one, unless the page is the points site with no
        // login, in which case it closes the screen.
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    if (fromPointsPage && !PassPayApp.getInstance().loggedIn) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });

        webView = (WebView) findViewById(com.norletec.andes.R.id.ad_webview);

        // 获取Settings
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 units above the WebView's current minimum.
        int minimumFontSize = webSettings.getMinimumFontSize() + 8;
        webSettings.setMinimumFontSize(minimumFontSize);
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webSettings.setBlockNetworkImage(false);
        // 设置是否允许执行JavaScript脚本 默认false 安全性问题
        webSettings.setJavaScriptEnabled(true);
        // 设置保存密码
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); // 开启 database storage
        // 设置自适应屏幕，两者合用是否将WebView放大或缩小，适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true); // 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置WebView的缓存模式，不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 设置为单列的排列方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自动适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 设置交互对象
        webView.addJavascriptInterface(this, "java");

        webView.setWebViewClient(new CustomWebViewClient());

        //添加客户端支持
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mirrors the page title into the title bar and ignores null titles.
                if (title != null) {
                    titleView.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageArray = filePathCallback;
                openImageChooser();
                return true;
            }
        });

        //设置返回键可以返回到上一页
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Reacts only to a back key-down while history exists. With no history it returns
                // false so the activity handles back normally, and on the points site with no
                // login it consumes the key without moving.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (fromPointsPage && !PassPayApp.getInstance().loggedIn) {
                        return true;
                    } else {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        LogHelper.logWarning("url==" + url);
        // For example, ".../points" becomes
        // ".../points/login?fromType=android&token=<token>&phone=<phone>", with an empty phone
        // when there is no login response.
        if (!TextUtils.isEmpty(url) && url.startsWith("http://www.shop.example/points")) {
            if (!url.contains("/login")) {
                url += "/login";
            }
            fromPointsPage = true;
            url += "?fromType=android&token=" + PassPayApp.getToken() + "&phone=" + (app.loginResponse == null ? "" : app.loginResponse.getPhone());
            LogHelper.logWarning("url222==" + url);
            if (app.loginResponse != null) {
                // A bindStatus other than 1 opens BindInviteActivity instead of loading the page,
                // and the page is loaded later by onInviteBindSuccess. When the data is null the
                // page loads directly.
                ShopApi.getPersonInfo(context, new IdParams(app.loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<ViewPersonInfoResponse> baseResponse) {
                        if (baseResponse.getData() != null) {
                            if(baseResponse.getData().getBindStatus() != 1) {
                                Intent intent = new Intent(context, BindInviteActivity.class);
                                startActivity(intent);
                            } else {
                                webView.loadUrl(url);
                            }
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                });
            }
            else {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Subscribe
    public void onInviteBindSuccess(StringTriple stringTriple) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Subscribe
    public void onAlipayFinish(PayResult payResult) {
        LogHelper.logWarning("onAlipayFinish onPayResult==" + payResult.getPayResult());
        payResultUrl = payResult.getPayResult();
        if(!TextUtils.isEmpty(payResult.getPayResult()) && payType == 2) {
            if (isActivityOnTop(this, getClass().getName())) {
                payResultPending = false;
                webView.loadUrl(payResult.getPayResult());
            } else {
                payResultPending = true;
            }
        }
    }

    /**
     * Compares the class name of the top activity in the most recent running task; a null context,
     * an empty name or an empty task list gives false.
     */
    public static boolean isActivityOnTop(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            if (className.equals(runningTasks.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // removeAllViews runs before destroy, and any Throwable from destroy is ignored. The field
        // is nulled so later events and bridge calls see null and skip their work.
        if(webView != null) {
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {
            }

            webView = null;
        }

        // Unregisters even when webView was never built, because registration happened in onCreate
        // before the goods-detail branch.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @JavascriptInterface
    public void loginSuccess(final String phone, final String password) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShopPage()) {
                    login(phone, password);
                }
            }
        });
    }

    /**
     * On success it records the sign-in for analytics and persists the logged-in flag and phone
     * with a blank saved password. loginResponse is assigned before saveLoginUser so the saved
     * user includes it, and then LoginEvent is posted.
     */
    private void login(final String phone, final String password) {
        ShopApi.login(context, new LoginParams(phone, password),
                new ResponseSubscriber<BaseResponse<LoginResponse>>(context) {
                    @Override
                    public void onSuccess(BaseResponse<LoginResponse> baseResponse) {
                        MobclickAgent.onProfileSignIn(String.valueOf(baseResponse.getData().getUserId()));

                        app.loggedIn = true;
                        AppPrefs.LoginPrefs.setLoggedIn(context, app.loggedIn);

                        AppPrefs.LoginPrefs.setLastLoginPhone(context, phone);
                        AppPrefs.LoginPrefs.setLastPassword(context, "");
                        app.loginResponse = baseResponse.getData();
                        AppPrefs.LoginPrefs.saveLoginUser(app);
                        AppPrefs.LoginPrefs.setCloseUpgrade(context, false);

                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    @JavascriptInterface
    public void logoutSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShopPage()) {
                    logout();
                }
            }
        });
    }

    @JavascriptInterface
    public void payWaySelect(final int payType, final String url) {
        // 桥接方法在后台线程调用，网页地址要在主线程读取
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShopPage()) {
                    return;
                }
                LogHelper.logWarning("payWaySelect==" + payType);
                LogHelper.logWarning("payWaySelect url==" + url);
                WebViewActivity.this.payType = payType;
                if (WebViewActivity.this.payType == 1) {
                    if(url.contains("wx.tenpay.com") && url.contains("redirect_url")) {
                        Uri uri = Uri.parse(url);
                        redirectUrl = uri.getQueryParameter("redirect_url");
                    }
                    LogHelper.logWarning("PayWebViewActivity url==" + url);
                    Intent i = new Intent(context, PayWebViewActivity.class);
                    i.putExtra("intent_url", url);
                    i.putExtra("key_pay_type", WebViewActivity.this.payType);
                    startActivity(i);
                } else if (WebViewActivity.this.payType == 2) {
                    Intent i = new Intent(context, PayWebViewActivity.class);
                    i.putExtra("intent_url", url);
                    i.putExtra("key_pay_type", WebViewActivity.this.payType);
                    startActivity(i);
                }
            }
        });
    }

    // 只有本店的页面可以调用桥接方法
    private boolean isShopPage() {
        // Only the hosts are compared, not scheme or port. A null getUrl becomes the string
        // "null", whose parsed host is null, so equals returns false.
        String shopHost = Uri.parse(System.getProperty("andes.server", "http://www.shop.example/behindshop/")).getHost();
        return webView != null && shopHost.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    /**
     * Acts only while the app-wide flag says logged in, and sends the stored phone and token. On
     * success it clears the flag and the response, persists both and posts LogoutEvent.
     */
    private void logout() {
        if (PassPayApp.getInstance().loggedIn) {
            ShopApi.logout(context, new LogoutParams(passPayApp.loginResponse.getPhone(), passPayApp.loginResponse.getToken()),
                    new ResponseSubscriber<BaseResponse<String>>(context) {
                        @Override
                        public void onSuccess(BaseResponse<String> baseResponse) {
                            MobclickAgent.onProfileSignOff();
                            passPayApp.loggedIn = false;
                            passPayApp.loginResponse = null;
                            AppPrefs.LoginPrefs.setLoggedIn(context, passPayApp.loggedIn);
                            AppPrefs.LoginPrefs.saveLoginUser(passPayApp);

                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    });
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.logWarning("shouldOverrideUrlLoading url==" + url);
            if (view.getHitTestResult() != null) {
                LogHelper.logWarning("shouldOverrideUrlLoading--------重定向了");
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * 拒绝不受信任的SSL证书
         */
        @Override
        public void onReceivedSslError(WebView webview,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webview, handler, error);
            // Logs the error before the load is cancelled.
            LogHelper.logWarning("onReceivedSslError error==" + error.toString());
            //当遇到不信任的证书时，取消加载
            handler.cancel();
        }
    }

    // 回调接口
    private ValueCallback<Uri> uploadMessage;

    // 回调接口array
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * File address from openImageChooser, returned when the camera writes to it and no data
     * address comes back.
     */
    private Uri cameraImageUri;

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
        // Drops any earlier deferral, so onResume replays only a result that arrived after this
        // pause.
        payResultPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the chooser from openImageChooser. It returns early when no page
        // callback is waiting; the array callback goes to handleImageResult, and the single
        // callback receives the picked address or, when there is none, the camera file address.
        if (requestCode == 1) {

            if (uploadMessage == null && uploadMessageArray == null) {
                return;
            }

            Uri result = null;

            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            if (uploadMessageArray != null) {
                handleImageResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {

                Log.e("result", result + "");

                if (result == null) {
                    uploadMessage.onReceiveValue(cameraImageUri);
                    uploadMessage = null;
                    Log.e("imageUri", cameraImageUri + "");
                } else {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleImageResult(int requestCode, int resultCode, Intent data) {

        if (requestCode != 1 || uploadMessageArray == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                results = new Uri[]{cameraImageUri};
            }
        }

        if (results != null) {
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else {
            // Reached when OK data carried neither clip items nor a data string; the camera file
            // address is sent then.
            Uri[] results1 = resultCode == RESULT_OK ? new Uri[]{cameraImageUri} : null;
            uploadMessageArray.onReceiveValue(results1);
            uploadMessageArray = null;
        }
    }

    /**
     * Creates Pictures/MyApp if needed and names the capture file IMG_<millis>.jpg. It builds one
     * capture intent per camera activity, each writing to that file, with the image gallery as the
     * main choice and the cameras as extra options, and uses request code 1, which
     * onActivityResult matches.
     */
    private void openImageChooser() {

        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");

        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String fileManagerPkg = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(fileManagerPkg);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);

        }

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        startActivityForResult(chooserIntent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // Type 1 loads the captured redirect once and then clears it. Type 2 replays the
            // result address only when it was deferred, and the flag is left for onPause to clear.
            if (payType == 1) {
                if(!TextUtils.isEmpty(redirectUrl)) {
                    LogHelper.logWarning("loadUrl redirect_url==" + redirectUrl);
                    webView.loadUrl(redirectUrl);
                    redirectUrl = null;
                }
            } else if (payType == 2) {
                if (payResultPending && !TextUtils.isEmpty(payResultUrl)) {
                    webView.loadUrl(payResultUrl);
                }
            }
        }

        LogHelper.logWarning("-----------------------------onResume");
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

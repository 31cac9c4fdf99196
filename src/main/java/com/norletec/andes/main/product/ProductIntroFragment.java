/*
 * Renders product intro HTML in a WebView with an optional video tag above it, and moves the video
 * into an outside container when the page asks for fullscreen. setData hands the HTML to the base
 * class setTitle and keeps the video URL, renders at once, and with a video starts a background
 * thread that grabs a frame, saves it and re-renders on the main thread with it as poster.
 * updateWebView does nothing until webView exists, and initViews renders whatever was already
 * stored. The chrome client swaps WebView and container on fullscreen enter and exit, setting
 * screen orientation from the frame's shape on entry.
 */
package com.norletec.andes.main.product;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseFragment;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.BitmapSaver;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

import wseemann.media.FFmpegMediaMetadataRetriever;

//商品详情
public class ProductIntroFragment extends BaseFragment {
    private WebView webView;
    private String videoUrl;
    /**
     * Landscape until extractThumbnail finds a frame that is not wider than tall; applied only
     * when entering fullscreen.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Saved frame path, written only on the main thread and used as the video poster.
     */
    private String thumbPath;
    private FrameLayout containerLayout;
    /**
     * Saved on entering fullscreen and notified on leaving it.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String tag = ProductIntroFragment.class.getSimpleName();

    /**
     * Renders immediately with whatever thumbPath is current, then re-renders once the background
     * frame extraction finishes.
     */
    public void setData(String data, final String url) {
        videoUrl = url;
        super.setTitle(data);
        LogHelper.logWarning("setDataH5Str setDataH5Str==" + data);
        if (!TextUtils.isEmpty(url)) {
            // 视频封面要从网络读取，放到后台线程，读完后在主线程刷新页面
            new Thread() {
                @Override
                public void run() {
                    final String path = extractThumbnail(StringUtils.toAbsoluteUrl(url));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            thumbPath = path;
                            // The fragment may have been detached while the frame was extracted,
                            // so the page is only re-rendered while it is still added.
                            if (isAdded()) {
                                updateWebView();
                            }
                        }
                    });
                }
            }.start();
        }
        updateWebView();
    }

    /**
     * The HTML reads the title field filled through setTitle; an empty one is replaced by a single
     * space. The page is style block, video tag, then the intro HTML, loaded with no base URL.
     */
    private void updateWebView() {
        LogHelper.logError("updataWebview goodsVideoUrl ==" + videoUrl);
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        if (webView != null) {
            String baseCss = "<body style='background-color: transparent; margin: 0;padding:0;'>\n" +
                    "            <style type=\"text/css\">\n" +
                    "            p{\n" +
                    "            display: block;\n" +
                    "            -webkit-margin-before: 0em;\n" +
                    "            -webkit-margin-after: 0em;\n" +
                    "            -webkit-margin-start: 0px;\n" +
                    "            -webkit-margin-end: 0px;\n" +
                    "            }\n" +
                    "            img{\n" +
                    "            width: 100%;\n" +
                    "            height: auto;\n" +
                    "            vertical-align: bottom;\n" +
                    "            }\n" +
                    "video::-webkit-media-controls {\n" +
                    "    overflow: hidden !important;\n" +
                    "}\n" +
                    "video::-webkit-media-controls-enclosure {\n" +
                    "    width: calc(100% + 32px);\n" +
                    "    margin-left: auto;\n" +
                    "}" +
                    "            </style>\n" +
                    "            <div>\n";
            String video = buildVideoHtml();
            String html = baseCss + video + title +
                    "            </div>\n" +
                    "            </body>";

            LogHelper.logError("changeStr==" + html);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * Empty when there is no video; the poster attribute is added only once a frame path exists.
     */
    private String buildVideoHtml() {
        LogHelper.logWarning("thumbPath==" + thumbPath);
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        } else {
            if (TextUtils.isEmpty(thumbPath)) {
                return "<video src=\"" + StringUtils.toAbsoluteUrl(videoUrl) + "\" controls=\"controls\" width=\"100%\" height=\"200px\" controlsList=\"nodownload\" >\n" +
                        "您的浏览器不支持 video 标签。</video>";
            } else {
                return "<video src=\"" + StringUtils.toAbsoluteUrl(videoUrl) + "\" controls=\"controls\" width=\"100%\"  height=\"200px\" controlsList=\"nodownload\" poster=\"" + thumbPath + "\" >\n" +
                        "您的浏览器不支持 video 标签。</video>";
            }
        }

    }

    /**
     * Runs off the main thread and writes orientation as a side effect. Setting a source that the
     * retriever rejects raises IllegalArgumentException, which is caught, and the retriever is
     * released in every case.
     */
    private String extractThumbnail(String videoPath) {
        FFmpegMediaMetadataRetriever mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
            // without a first frame nothing further is tried
            if (bitmap != null) {
                // Prefers the sync frame near 4,000,000 microseconds, four seconds in, falling
                // back to the first frame when none is returned.
                Bitmap frameAtFourSeconds = mediaMetadataRetriever.getFrameAtTime(4000000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frameAtFourSeconds != null) {
                    bitmap = frameAtFourSeconds;
                }
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // Frames wider than 640 px are scaled to 640 px wide keeping the ratio: 1920 by
                // 1080 becomes 640 by 640*1080/1920 = 360. The recycle option frees the larger
                // bitmap.
                if (bitmap.getWidth() > 640) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 640, 640 * bitmap.getHeight() / bitmap.getWidth(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            mediaMetadataRetriever.release();
        }

        return BitmapSaver.saveBitmap(bitmap);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.logWarning(tag + " isVisibleToUser==" + isVisibleToUser);
    }

    /**
     * The container is kept only on the object, not in the empty bundle.
     */
    public static ProductIntroFragment newInstance(FrameLayout containerLayout) {
        Bundle bundle = new Bundle();
        ProductIntroFragment fragment = new ProductIntroFragment();
        fragment.containerLayout = containerLayout;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce;
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initViews() {
        // Settings and clients are applied before the first render so the initial load uses them.
        webView = (WebView) rootView.findViewById(R.id.ad_webview);

        setupWebView();
        updateWebView();
    }

    @Override
    public void onDestroy() {
        // Frees the WebView's resources when the fragment is destroyed.
        webView.destroy();
        super.onDestroy();
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");      //设置编码格式为utf-8
        // Wide viewport plus overview mode lays the page out to the screen width.
        webSettings.setUseWideViewPort(true);                  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);             //自适应屏幕
        webSettings.setDisplayZoomControls(true);
        webSettings.setJavaScriptEnabled(true);                 //enable javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        webView.setWebChromeClient(new IntroChromeClient());
        webView.setWebViewClient(new IntroWebViewClient());
    }


    private void applyOrientation() {
        getActivity().setRequestedOrientation(orientation);
    }


    /**
     * Setting any WebViewClient keeps link loads inside this WebView instead of handing them to
     * another app.
     */
    private class IntroWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class IntroChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            LogHelper.logWarning("onShowCustomView fullscreen");
            applyOrientation();
            if (containerLayout == null) {
                // 页面被系统重建后，播放容器要从界面上重新找回
                containerLayout = (FrameLayout) getActivity().findViewById(R.id.fl_player);
            }
            webView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            containerLayout.addView(view);
            ProductIntroFragment.this.customViewCallback = customViewCallback;

            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            LogHelper.logWarning("onHideCustomView fullscreen");
            // Always returns to portrait on exit, whatever orientation was applied on entry.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // The page is told the custom view is gone before the container is emptied and hidden.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            webView.setVisibility(View.VISIBLE);
            containerLayout.removeAllViews();
            containerLayout.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }
}

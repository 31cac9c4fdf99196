package com.norletec.andes.widget.product_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 图文详情的WebView，滚动到顶部和底部时另有回调
 */
public class ItemWebView extends WebView {
    private WebViewScrollListener scrollListener;

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(WebViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScroll(l, t, oldl, oldt);
        if (t == 0) {
            scrollListener.onScrollTop(l, t, oldl, oldt);
        } else if (t + getHeight() >= getContentHeight() * getScale()) {
            scrollListener.onScrollBottom(l, t, oldl, oldt);
        }
    }

    public interface WebViewScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);
    }
}

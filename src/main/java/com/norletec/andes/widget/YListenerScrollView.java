/*
 * ScrollView that reports its vertical scroll offset and drives a scroll indicator. computeScroll,
 * which runs as part of drawing, passes getScrollY to the ScrollListener, so the listener can
 * receive the same offset many times. onScrollChanged switches the indicator's image on at the
 * very top and off anywhere else.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norletec.andes.widget.moveindacator.ScrollIndicator;

/**
 * 支持监听y轴偏移量的scrollview
 */
public class YListenerScrollView extends ScrollView {

    private ScrollListener scrollListener;
    private ScrollIndicator scrollIndicator;

    /**
     * Holds one listener; a new call replaces the old one, and null stops the reports.
     */
    public void setOnScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public YListenerScrollView(Context context) {
        super(context);
    }

    public YListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        // super runs first so an ongoing fling updates the scroll position before it is reported.
        super.computeScroll();
        if (scrollListener != null){
            scrollListener.onScrollChanged(getScrollY());
        }
    }

    public void setScrollIndicator(ScrollIndicator scrollIndicator) {
        this.scrollIndicator = scrollIndicator;
    }

    /**
     * The indicator shows its images only while this view is scrolled to the top.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The image state changes only when it differs from t == 0: scrolling from 0 to 40 sets
        // false once, and further moves away from the top call nothing.
        if (scrollIndicator != null && scrollIndicator.isShowImage() != (t == 0)) {
            scrollIndicator.setShowImage(t == 0);
        }
    }

    /**
     * Gets the current vertical scroll offset in pixels.
     */
    public interface ScrollListener{
        void onScrollChanged(int y);
    }
}

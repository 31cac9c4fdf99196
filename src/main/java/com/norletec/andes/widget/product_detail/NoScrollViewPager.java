/*
 * ViewPager whose swiping can be turned off. noScroll starts false, so the pager acts normally
 * until setNoScroll(true).
 */
package com.norletec.andes.widget.product_detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When noScroll is true, both methods return false. The pager then neither steals
        // children's touches nor handles its own, so swiping stops. setCurrentItem still works.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}

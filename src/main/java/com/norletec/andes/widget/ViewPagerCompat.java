/*
 * ViewPager that can be locked against user paging. setViewTouchMode(true) starts a fake drag and
 * stops intercepting touches, so child views receive them, and arrow keys no longer scroll. With
 * the mode off, only left and right arrow focus moves can change pages. onTouchEvent catches any
 * exception from ViewPager and reports the event as not handled.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {

    /**
     * Read by onInterceptTouchEvent and arrowScroll on every event; changed only through
     * setViewTouchMode.
     */
    private boolean viewTouchMode = false;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean b) {
        // The isFakeDragging checks keep begin and end paired, so repeated calls with the same
        // value start or end nothing extra.
        if (b && !isFakeDragging()) {
            beginFakeDrag();
        } else if (!b && isFakeDragging()) {
            endFakeDrag();
        }
        viewTouchMode = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!viewTouchMode) return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // A touch that makes ViewPager throw is reported as not consumed instead of crashing
            // the view.
            return false;
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (!viewTouchMode) {
            // Up and down focus directions are refused so arrow keys page only sideways.
            switch (direction) {
                case FOCUS_LEFT:
                case FOCUS_RIGHT:
                    return super.arrowScroll(direction);
                default:
                    return false;
            }
        }
        return false;
    }
}

/*
 * Moves its content vertically under an internal Scroller: a caller starts a scroll on the
 * Scroller from getmScroller, and each computeScroll pass then scrolls to the scroller's current Y
 * and records in isScrolling whether the animation is still running.
 */
package com.norletec.andes.widget.moveview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class CollapsableLinearLayout extends LinearLayout {

    public static int MIN_OFFSET = 44;
    public static int MAX_OFFSET = 406;
    public static int MID_OFFSET = 223;
    public static int THRESHOLD = 50;

    private Context context;

    private Scroller scroller;

    public boolean isScrolling;

    private int mDirect;


    public CollapsableLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public CollapsableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;

        scroller = new Scroller(context);
    }

    public Scroller getmScroller() {
        return scroller;
    }

    @Override
    public void computeScroll() {
        // Only the Y offset is applied and X stays 0; computeScrollOffset returns false once the
        // animation finishes, which clears isScrolling.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        // Requests another draw on every pass, finished or not, so computeScroll keeps being
        // called on later frames.
        postInvalidate();
    }

    public int getmDirect() {
        return mDirect;
    }
}

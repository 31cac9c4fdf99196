/*
 * Stacks its children vertically, each sized to the layout itself, and switches between them by
 * scrolling. Open scrolls down one full height so the second child fills the view, and close
 * scrolls back to zero. State starts as CLOSE and changes only in slideTo, which tells the
 * listener whenever the target differs from the current state.
 */
package com.norletec.andes.widget.product_detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 上下两页的布局：第一个子View是商品页，第二个是上拉后显示的图文详情
 */
public class SlideDetailsLayout extends ViewGroup {
    private OnSlideDetailsListener listener;
    private SlideState state = SlideState.CLOSE;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void open(boolean smooth) {
        slideTo(SlideState.OPEN, smooth);
    }

    public void close(boolean smooth) {
        slideTo(SlideState.CLOSE, smooth);
    }

    /**
     * This only delegates, so passing false jumps just like open(false).
     */
    public void smoothOpen(boolean smooth) {
        open(smooth);
    }

    public void smoothClose(boolean smooth) {
        close(smooth);
    }

    /**
     * Open scrolls the second child into view; the listener hears only real changes.
     */
    private void slideTo(SlideState target, boolean smooth) {
        // Example: with height 800, child 0 sits at 0..800 and child 1 at 800..1600, so open
        // scrolls to 800. A third child would start at 1600 and no state reaches it.
        int y = target == SlideState.OPEN ? getHeight() : 0;
        if (smooth) {
            // The animator drives setScrollY over 300 ms. The state and listener below update at
            // once, before the animation ends.
            ObjectAnimator.ofInt(this, "scrollY", y).setDuration(300).start();
        } else {
            scrollTo(0, y);
        }
        if (state != target) {
            state = target;
            if (listener != null) {
                listener.onSlideStateChanged(target);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is given exactly this layout's measured size, whatever its own layout params
        // ask.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans from i to i+1 layout heights below the top.
            getChildAt(i).layout(0, (b - t) * i, r - l, (b - t) * (i + 1));
        }
    }

    public enum SlideState {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onSlideStateChanged(SlideState state);
    }

    /**
     * The same listener under the other name some screens use.
     */
    public interface SlideDetailsListener extends OnSlideDetailsListener {
    }
}

/*
 * Wraps a ViewPager with a row of dot indicators and advances pages on a timer. Looping relies on
 * an adapter with an extra copy page at each end: positions 0 and count-1 are copies, and the real
 * pages are 1 to count-2. When selection lands on a copy, currentPage is moved to the matching
 * real page, and once scrolling goes idle the pager jumps there without animation. Each timer tick
 * is a delayed Runnable that is posted on attach and again each time the pager settles, and
 * removed while dragging or on detach.
 */
package com.norletec.andes.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Implements the main container for the timed-change {@link android.support.v4.view.ViewPager}
 *
 * @param <T> ViewPager adapter class
 */
public class AutoScrollViewPager<T extends PagerAdapter> extends FrameLayout {

    /**
     * Static, so the 3-second interval is shared by every instance.
     */
    private static long autoScrollDelay = 3000; //3s

    /**
     * Static like the delay, so setAutoPlay on one pager changes the behaviour of all of them.
     */
    private static boolean autoPlay = true;

    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    private Context context;

    /**
     * With the default 0, the pager has no side margins and no gap between pages.
     */
    private int pageMargin = 0; // margin equals pageMargin * 2

    /**
     * Index of the indicator dot that is currently enabled, so it can be disabled when the page
     * changes.
     */
    private int previousIndex = 0;

    private PagerAdapter pagerAdapter;

    /**
     * Pager position, not page number: 1 is the first real page, and its dot index is currentPage
     * - 1.
     */
    private int currentPage = 1; // real page should be currentPage - 1

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startAutoScroll();
        }
    };

    /**
     * Each tick pre-increments currentPage and animates to it. It does not repost itself; the next
     * tick is posted when the scroll goes idle.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(++currentPage);
        }
    };

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AutoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        context = getContext();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With clipping off, neighbouring pages can draw outside the pager's bounds when side
        // margins are set.
        setClipChildren(false);

        viewPager = new ViewPager(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = pageMargin * 2;
        params.rightMargin = pageMargin * 2;
        viewPager.setLayoutParams(params);
        addView(viewPager);

        indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the dot row along the bottom edge, overlaid on the pages.
        indicatorParams.gravity = Gravity.BOTTOM;
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, indicatorParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void setupPager() {
        // Below 3 pages there is no real page between the two copies, so no looping and no dots.
        if (pagerAdapter == null || pagerAdapter.getCount() < 3) return;

        // Starts on position 1, the first real page, so a copy page exists to the left for
        // backward looping.
        currentPage = 1;
        previousIndex = 0;
        viewPager.setCurrentItem(currentPage);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(pageMargin);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Example with count 5 (real pages 1-3): selecting position 0, the copy of the
                    // last page, sets currentPage to 3, and selecting position 4 sets it to 1.
                    currentPage = pagerAdapter.getCount() - 2;
                } else if (position == pagerAdapter.getCount() - 1) {
                    currentPage = 1;
                } else {
                    currentPage = position;
                }
                // Moves the enabled state from the previous dot to dot currentPage - 1, for
                // example from dot 0 to dot 2 when currentPage becomes 3.
                indicatorLayout.getChildAt(previousIndex).setEnabled(false);
                indicatorLayout.getChildAt(currentPage - 1).setEnabled(true);
                previousIndex = currentPage - 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Snaps without animation from a copy page to its real twin, which shows the
                    // same content, then schedules the next tick.
                    viewPager.setCurrentItem(currentPage, false);
                    startAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Cancels the pending tick so the timer doesn't move the page under the user's
                    // finger.
                    stopAutoScroll();
                }
            }
        });
        indicatorLayout.removeAllViews();
        addIndicators();
        // Matches the starting position 1: dot 0 is enabled and previousIndex is already 0.
        indicatorLayout.getChildAt(0).setEnabled(true);
    }

    public void startAutoScroll() {
        if (AutoScrollViewPager.autoPlay) {
            // When autoPlay is off, any pending tick is removed instead of a new one being posted.
            scrollHandler.postDelayed(scrollTask, AutoScrollViewPager.autoScrollDelay);
        } else {
            scrollHandler.removeCallbacks(scrollTask);
        }
    }

    public void stopAutoScroll() {
        scrollHandler.removeCallbacks(scrollTask);
    }

    private void addIndicators() {
        // Makes one dot per real page, count - 2 of them; for example count 5 gives 3 dots.
        for (int i = 0; i < pagerAdapter.getCount() - 2; i++) {
            View indicator = new View(context);
            // White when enabled (the current page), half-transparent otherwise.
            StateListDrawable dot = new StateListDrawable();
            dot.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.WHITE));
            dot.addState(new int[0], new ColorDrawable(0x80FFFFFF));
            indicator.setBackground(dot);
            indicator.setEnabled(false);
            // Each dot is 20x20 pixels, with 20 pixels of spacing before every dot but the first
            // and 20 pixels above the bottom edge.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                params.leftMargin = 20;
            }
            params.bottomMargin = 20;
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);
        }
    }

    /**
     * The adapter must follow the copy-page layout described above, because setupPager sets the
     * starting position and builds the dots from its count.
     */
    public void setAdapter(T pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        setupPager();
    }

    /**
     * Turning autoPlay back on posts nothing itself; ticks resume at the next attach or settled
     * scroll.
     */
    public void setAutoPlay(boolean autoPlay) {
        AutoScrollViewPager.autoPlay = autoPlay;
        if (!autoPlay) {
            scrollHandler.removeCallbacks(scrollTask);
        }
    }
}

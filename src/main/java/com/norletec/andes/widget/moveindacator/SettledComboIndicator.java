/*
 * Horizontal strip of set-meal tabs built from a list rather than a pager. setDataList rebuilds
 * one SettledComboTabView per entry and selects the first. A tap or a setCurrentItem call scales
 * and fades the tabs, scrolls the chosen one to the center and reports its index to the optional
 * listener.
 */
package com.norletec.andes.widget.moveindacator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;

public class SettledComboIndicator extends HorizontalScrollView {
    private LinearLayout tabContainer;
    private Runnable scrollRunnable;
    private boolean suppressSelect;
    private List<SetMealResponse> dataList;

    public List<SetMealResponse> getDataList() {
        return dataList;
    }

    /**
     * The list must not be null, since populateTabs reads its size. An empty list clears the strip
     * without selecting or notifying. A listener set before this call also receives index 0.
     */
    public void setDataList(List<SetMealResponse> dataList) {
        this.dataList = dataList;
        populateTabs();
        if (dataList.size() > 0) {
            setCurrentItem(0);
        }
    }

    public SettledComboIndicator(Context context) {
        super(context);
        init(context);
    }

    public SettledComboIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettledComboIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void populateTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            addTab(i, dataList.get(i));
        }
        requestLayout();
    }

    /**
     * The tab carries its own index, which the click listener reads back to know which tab was
     * tapped.
     */
    private void addTab(final int position, SetMealResponse setMeal) {
        final SettledComboTabView tabView = new SettledComboTabView(getContext(), position, setMeal);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabContainer.addView(tabView);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SettledComboTabView tabView = (SettledComboTabView) v;
            int position = tabView.position;
            LogHelper.logWarning("setCurrentItem onClick");
            setCurrentItem(position);
            suppressSelect = true;
        }
    };

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSelected(View view) {
        // The selected tab returns to full size and opacity over 500 ms, each animator starting
        // from the view's current value.
        ObjectAnimator s1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        ObjectAnimator s3 = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
        AnimatorSet s4 = new AnimatorSet();
        s4.play(s1).with(s2).with(s3);
        s4.setDuration(500);
        s4.start();
    }

    private void animateUnselected(View view) {
        // Other tabs shrink to 90% and drop to 30% opacity, so the selected tab stands out by size
        // as well as brightness.
        ObjectAnimator s5 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f);
        ObjectAnimator s6 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f);
        ObjectAnimator s7 = ObjectAnimator.ofFloat(view, "alpha", 0.3f);
        AnimatorSet s8 = new AnimatorSet();
        s8.play(s5).with(s6).with(s7);
        s8.setDuration(500);
        s8.start();
    }

    /**
     * The listener is notified on every call. This includes the automatic selection in setDataList
     * and indices with no matching tab; for those, every tab is shown unselected and the strip
     * does not scroll.
     */
    public void setCurrentItem(int item) {
        LogHelper.logWarning("setCurrentItem item==" + item);
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateSelected(child);
                scrollToTab(item);
            } else {
                animateUnselected(child);
            }
        }
        if (listener != null) {
            listener.onSegmentSelected(item);
        }
    }

    /**
     * Centers the tab the same way as the pager-bound indicator: posted so widths reflect layout,
     * with any pending scroll cancelled. Example: tab left 200, width 120 and strip width 360 give
     * 200 - (360 - 120) / 2 = 80.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int position);
    }

    OnSegmentSelectedListener listener;

    public void setMyOnPageChangeListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
    }
}

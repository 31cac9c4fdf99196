/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. Binding builds one tab per
 * adapter page from its page title. Selecting a tab, by tap or by pager swipe, fades that tab's
 * title and indicator in, fades the others out and scrolls the strip to center the chosen tab. The
 * suppressSelect flag links the tap handler and onPageSelected, so a tap's selection is animated
 * once rather than again when the pager reports it. Pager scroll, selection and state events are
 * also forwarded to an optional listener.
 */
package com.norletec.andes.widget.moveindacator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class MyIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout tabContainer;
    private Runnable scrollRunnable;
    private boolean suppressSelect;
    private int lastPosition;
    /**
     * Animates the tapped tab at once, then moves the pager. When the position differs from the
     * pager's current item, ViewPager reports the change through onPageSelected, so the flag is
     * set to skip a second setCurrentItem there. Tapping the tab already shown fires no selection
     * event, so the flag stays false and cannot swallow a later swipe.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MyTabView myTabView = (MyTabView) v;
            lastPosition = viewPager.getCurrentItem();

            int position = myTabView.position;
            LogHelper.logWarning("setCurrentItem onClick");
            setCurrentItem(position);
            suppressSelect = position != lastPosition;
            viewPager.setCurrentItem(position);
        }
    };

    public MyIndicator(Context context) {
        super(context);
        init(context);
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        bindViewPager(pager, 0);
    }

    /**
     * Rebinding the same pager does nothing; switching pagers first detaches this listener from
     * the old one. The pager must already have an adapter, because tabs are built from it here.
     * They are rebuilt only on a later bind to a different pager, not when the adapter's data
     * changes.
     */
    public void bindViewPager(ViewPager pager, int initialPosition) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = pager;
        pager.addOnPageChangeListener(this);
        populateTabs();
        LogHelper.logWarning("setCurrentItem setViewPager");
        setCurrentItem(initialPosition);
    }

    /*
      填充集合
     */
    private void populateTabs() {
        // Clears old tabs so a rebind does not append to them.
        tabContainer.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            //添加视图
            addTab(i, adapter.getPageTitle(i));
        }
        requestLayout();
    }

    /**
     * 数据源绑定到TabView
     */
    private void addTab(final int position, CharSequence text) {
        final MyTabView tabView = new MyTabView(getContext());
        tabView.position = position;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);  //设置点击事件
        tabView.titleView.setText(text);
        tabContainer.addView(tabView);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSelected(final MyTabView view) {
        // Each animator names only the end value, so it runs from the view's current alpha; the
        // selected title and indicator reach full opacity over 500 ms.
        ObjectAnimator titleFadeIn = ObjectAnimator.ofFloat(view.titleView, "alpha", 1.0f);
        ObjectAnimator indicatorFadeIn = ObjectAnimator.ofFloat(view.indicatorView, "alpha", 1.0f);
        AnimatorSet fadeIn = new AnimatorSet();
        fadeIn.play(indicatorFadeIn).with(titleFadeIn);
        fadeIn.setDuration(500);
        fadeIn.start();
    }

    private void animateUnselected(final MyTabView view) {
        // Unselected tabs keep a half-transparent title and a fully hidden indicator.
        ObjectAnimator titleFadeOut = ObjectAnimator.ofFloat(view.titleView, "alpha", 0.5f);
        ObjectAnimator indicatorFadeOut = ObjectAnimator.ofFloat(view.indicatorView, "alpha", 0.0f);
        AnimatorSet fadeOut = new AnimatorSet();
        fadeOut.play(indicatorFadeOut).with(titleFadeOut);
        fadeOut.setDuration(500);
        fadeOut.start();
    }

    /**
     * Throws until a pager is bound. Every tab gets an animator on each call. An item outside
     * 0..count-1 leaves all tabs unselected and does not scroll.
     */
    public void setCurrentItem(int item) {
        LogHelper.logWarning("setCurrentItem item==" + item);
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        //集合的总数
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            MyTabView tabView = (MyTabView) tabContainer.getChildAt(i);
            boolean isSelected = (i == item); //当前被选中项
            tabView.setSelected(isSelected);
            if (isSelected) {
                animateSelected(tabView);
                scrollToTab(item);
            } else {
                animateUnselected(tabView);
            }
        }


    }

    /**
     * Posted rather than run directly, so tab and strip widths come from a completed layout. Any
     * pending scroll is cancelled first so only the latest selection takes effect. Example: tab
     * left 500, tab width 100 and strip width 300 give 500 - (300 - 100) / 2 = 400, which puts the
     * tab in the middle.
     */
    private void scrollToTab(int position) {
        final View tab = tabContainer.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    private interface OnTabScrollListener {
        void onPageSelected2(int position);

        void onPageScrollStateChanged2(int state);

        void onPageScrolled2(int position, float positionOffset,
                             int positionOffsetPixels);
    }

    OnTabScrollListener listener;

    public void setMyOnPageChangeListener(OnTabScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Forwarded only when a listener is set.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null)
            listener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        LogHelper.logWarning("setCurrentItem onPageSelected");
        // Swipes reach here with the flag false and update the tabs; after a tap the tabs are
        // already updated. The flag is cleared either way, so only one event is skipped.
        if (!suppressSelect) {
            setCurrentItem(position);
        }
        suppressSelect = false;
        if (listener != null)
            listener.onPageSelected2(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged2(state);
    }
}

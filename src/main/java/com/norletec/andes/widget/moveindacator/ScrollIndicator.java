/*
 * Shows a horizontally scrolling row of tab views given by the caller and tracks which one is
 * selected. setDataList adds the views to an inner horizontal LinearLayout, tags each with its
 * index and sends its clicks to setCurrentItem. setCurrentItem marks one child selected, can
 * animate scale and alpha, posts a scroll that centres that child, and then notifies the listener.
 * setShowImage animates this view's own height between a dimension resource and the height read
 * after the first layout, and passes the flag to every ShareProductTabView child. The data list
 * must be set before setShowImage, because updateItemImages iterates it.
 */
package com.norletec.andes.widget.moveindacator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.AppLog;

/**
 * @ Description: 商品tab显示
 */

public class ScrollIndicator extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its children are the dataList views in list order, so a
     * child index equals its position tag.
     */
    private LinearLayout       container;
    private boolean            showImage     = true;
    private int                minHeight     = 0;
    private boolean            animateSelection;
    /**
     * Holds the centring scroll that is still queued, so a newer request can cancel it.
     */
    private Runnable           scrollRunnable;
    private boolean            itemClicked;
    /**
     * Called at the end of every setCurrentItem, including those that come from clicks.
     */
    OnItemSelectedListener     listener;
    private List<? extends View> dataList;
    /**
     * Target height when images are shown and start height when they are hidden.
     */
    private int                fullHeight;

    public ScrollIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public boolean isShowImage() {
        return showImage;
    }

    /**
     * Starts a height animation on every call, even when the flag is unchanged.
     */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        animateHeight();

    }

    public List<? extends View> getDataList() {
        return dataList;
    }

    /**
     * The same View instances go into the container, so a view in the list must not already have
     * another parent, or addView throws.
     */
    public void setDataList(List<? extends View> dataList) {
        this.dataList = dataList;
        populateItems();
    }

    private void init(Context context, AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        if (attrs != null) {
            // Animation defaults to on when attributes exist, off when built in code.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollIndicator);
            animateSelection = ta.getBoolean(R.styleable.ScrollIndicator_animateSelection, true);
            ta.recycle();
        }
        // WRAP_CONTENT width lets the row grow wider than the viewport so it can scroll;
        // MATCH_PARENT height makes the row follow the animated height.
        addView(container, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // No measure pass has run inside the constructor, so this reads 0 until the posted
        // runnable below replaces it.
        fullHeight = getMeasuredHeight();
        minHeight = getResources().getDimensionPixelSize(R.dimen.d_74);

        // The runnable runs after layout, so getHeight returns the real height; if animateHeight
        // runs before that, it animates between minHeight and 0.
        post(new Runnable() {
            @Override
            public void run() {
                fullHeight = getHeight();
            }
        });

    }

    /**
     * 填充数据
     */
    private void populateItems() {
        // Clears the previous items so that repeated calls replace the row instead of adding to
        // it.
        container.removeAllViews();
        final int size = dataList.size();
        for (int i = 0; i < size; i++) {
            dataList.get(i).setFocusable(true);
            dataList.get(i).setOnClickListener(onItemClickListener);
            // onItemClickListener reads this index back to select the item.
            dataList.get(i).setTag(R.id.position, i);
            container.addView(dataList.get(i));
        }
        requestLayout();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSelected(View v) {

        // With one value, each animator runs from the property's current value to 1, so an item
        // that is already at full size does not change.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(v, "alpha", 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2).with(anim3);
        animSet.setDuration(500);
        animSet.start();

    }

    private void animateDeselected(View v) {

        // A deselected item shrinks to 90% scale and 30% alpha over the same 500 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 0.9f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 0.9f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(v, "alpha", 0.3f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2).with(anim3);
        animSet.setDuration(500);
        animSet.start();

    }

    private void animateHeight() {
        // Example: with minHeight 200 px and fullHeight 600 px, showing runs 200→600 and hiding
        // runs 600→200, both over 300 ms.
        ValueAnimator anim = showImage ? ValueAnimator.ofInt(minHeight, fullHeight) : ValueAnimator.ofInt(fullHeight, minHeight);
        updateItemImages();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Writes into this view's own LayoutParams, so the indicator must already be
                // attached to a parent.
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    private void updateItemImages() {
        for (int i = 0; i < dataList.size(); i++) {
            // Only ShareProductTabView children react; other views in the list keep their layout.
            if (dataList.get(i) instanceof ShareProductTabView) {
                ((ShareProductTabView) dataList.get(i)).setShowImage(showImage);
            }
        }
    }

    /**
     * For item 2 of 4 children, child 2 is selected and children 0, 1 and 3 are deselected; an
     * index out of range selects nothing and posts no scroll, but the listener still receives it.
     */
    public void setCurrentItem(final int item) {
        AppLog.log("setCurrentItem item==" + item);
        final int size = container.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = container.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (animateSelection) {
                if (isSelected) {
                    animateSelected(child);
                    scrollToItem(item);
                } else {
                    animateDeselected(child);
                }
            }
            if (isSelected) {
                scrollToItem(item);
            }
        }
        if (listener != null) {
            listener.onItemSelected(item);
        }

    }

    /**
     * 滚动到指定的item
     *
     * @param position
     */
    private void scrollToItem(int position) {
        final View item = container.getChildAt(position);
        // Cancelling the queued runnable means only the latest requested position is scrolled to.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: left 900, item width 200, strip width 1080 gives 900 − 440 = 460, which
                // centres the item; smoothScrollTo keeps the result within the scroll range.
                int scrollPos = item.getLeft() - (getWidth() - item.getWidth()) / 2;
                ScrollIndicator.this.smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        // Posting delays the read of getLeft until the views that were just added or resized have
        // been laid out.
        post(scrollRunnable);

    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setMyOnPageChangeListener(OnItemSelectedListener listener) {
        this.listener = listener;

    }

    private final OnClickListener onItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the index that populateItems stored under R.id.position.
            int item = (Integer) v.getTag(R.id.position);
            AppLog.log("setCurrentItem onClick");
            setCurrentItem(item);
            itemClicked = true;
        }
    };

}

/*
 * A row of equal-width tab titles with an underline that tracks a ViewPager. init stores the
 * pager, rebuilds one title per TabInfo and marks the start tab. Tapping a title sets the pager's
 * current item. The owner must forward the pager's scroll to onScrolled and its page changes to
 * onSwitched; these move the underline and the selected title. No underline is drawn until init
 * supplies a pager.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.bean.TabInfo;

import java.util.List;

/**
 * 与ViewPager联动的标题栏：等宽的标题，下划线随页面滑动
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
    private final Paint linePaint = new Paint();
    private ViewPager pager;
    private int pagerScrollX;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(getResources().getColor(R.color.main_sel));
    }

    public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        for (TabInfo tab : tabs) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(tab.getTag());
            tabView.setTextColor(getResources().getColorStateList(R.color.text_select_selector));
            tabView.setOnClickListener(this);
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(startPos);
    }

    /**
     * scrollX is the pager's scroll in pixels; one page width moves the line by one tab.
     */
    public void onScrolled(int scrollX) {
        pagerScrollX = scrollX;
        invalidate();
    }

    public void onSwitched(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setCurrentTab(int position) {
        // init must have run first, because pager is null before then.
        pager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        setCurrentTab(indexOfChild(v));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // One page step is the pager width plus its margin. The step is 0 before a pager is set or
        // laid out, which skips drawing and avoids dividing by zero.
        int pageWidth = pager == null ? 0 : pager.getWidth() + pager.getPageMargin();
        if (getChildCount() == 0 || pageWidth == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        // Scroll maps linearly onto tabs. With tabs 270 wide and pages 1080 wide, scrollX 1620,
        // halfway past the first page, puts the line at 405.
        float left = pagerScrollX * tabWidth / pageWidth;
        canvas.drawRect(left, getHeight() - getResources().getDimension(R.dimen.d_2), left + tabWidth, getHeight(), linePaint);
    }
}

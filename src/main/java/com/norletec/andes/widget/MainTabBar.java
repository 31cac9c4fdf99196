/*
 * Builds four equal-width text tabs in a row and tracks which one is selected. A tap passes the
 * tab's index to setSelect, which asks the listener first. The selected state moves to that tab
 * only if the listener returns true or no listener is set. The first tab starts selected without
 * asking the listener.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;

/**
 * 首页底部的四个标签：首页、分类、购物车、我的
 */
public class MainTabBar extends LinearLayout implements View.OnClickListener {
    private static final String[] TAB_NAMES = {"首页", "分类", "购物车", "我的"};
    private OnSelectChangedListener listener;

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String name : TAB_NAMES) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(name);
            tab.setTextColor(getResources().getColorStateList(R.color.text_select_selector));
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives each of the four tabs a quarter of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        getChildAt(0).setSelected(true);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The tab is marked only when the listener accepts it.
     */
    public void setSelect(int tabId) {
        if (listener == null || listener.onTabSelected(tabId)) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == tabId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tab's index in the bar is its id, 0 to 3 in name order.
        setSelect(indexOfChild(v));
    }

    public interface OnSelectChangedListener {
        boolean onTabSelected(int tabId);
    }
}

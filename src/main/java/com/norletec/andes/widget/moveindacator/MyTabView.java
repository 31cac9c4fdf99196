/*
 * A single tab for the indicator: a title above a thin coloured bar, laid out vertically and
 * centred. The constructor builds both views, and the fields are left package-visible.
 */
package com.norletec.andes.widget.moveindacator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;

/**
 * MyIndicator的一个标签：标题和下方的指示条
 */
public class MyTabView extends LinearLayout {
    int position;
    TextView titleView;
    View indicatorView;

    public MyTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.d_20);
        // Horizontal padding only, using d_20 on both sides.
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_33));
        // The title is added before the bar, so in the vertical layout the bar sits under it.
        addView(titleView);
        indicatorView = new View(context);
        indicatorView.setBackgroundResource(R.color.main_sel);
        // The bar spans the tab's full width and is d_2 tall.
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d_2)));
    }
}

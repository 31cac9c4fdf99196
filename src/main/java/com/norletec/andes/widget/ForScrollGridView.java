/*
 * A GridView measured with an almost unbounded AT_MOST height, so it grows to show all its rows
 * inside a scrolling parent.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView，高度展开到全部内容
 */
public class ForScrollGridView extends GridView {

    public ForScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the bits MeasureSpec uses for size, because
        // the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

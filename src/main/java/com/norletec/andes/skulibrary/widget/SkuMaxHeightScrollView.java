/*
 * A ScrollView whose height is capped at half the screen height; the height spec is rewritten
 * before measuring.
 */
package com.norletec.andes.skulibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 最高为屏幕一半的ScrollView
 */
public class SkuMaxHeightScrollView extends ScrollView {

    public SkuMaxHeightScrollView(Context context) {
        super(context);
    }

    public SkuMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // An unspecified spec, or one larger than the cap, becomes AT_MOST the cap; a smaller spec
        // passes through unchanged. On a 1920-pixel-high screen the cap is 960, so a 1200 spec
        // becomes AT_MOST 960.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Scales each ViewPager page equally on both axes by its distance from the centre slot, never
 * below MIN_SCALE, and sets full size in every other case.
 */
package com.norletec.andes.main.my.ticket;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式翻页：开启后，两侧的页按离中间的距离缩小
 */
public class TicketPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private boolean transformEnabled = true;

    public TicketPageTransformer(ViewPager viewPager, PagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    public void setTransformEnabled(boolean transformEnabled) {
        this.transformEnabled = transformEnabled;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = 1;
        // When the effect is disabled, there is only one page, or the page has zero width before
        // layout, scale 1 is written, which undoes any earlier shrinking.
        if (transformEnabled && adapter.getCount() > 1 && page.getWidth() > 0) {
            // 页比 ViewPager 窄时，位置从左内边距起算
            position -= (float) viewPager.getPaddingLeft() / page.getWidth();
            // E.g. with paddingLeft 100 and width 500, 0.2 is subtracted, so a raw position of 0.7
            // becomes 0.5 and the scale is 1 − 0.5 × 0.15 = 0.925; any distance of 1 or more gives
            // 0.85.
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 支持监听y轴偏移量的scrollview
 */
public class YListenerScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public YListenerScrollView(Context context) {
        super(context);
    }

    public YListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * computeScroll runs on every scroll animation step, so the listener may get the same y many
     * times.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scrollListener != null){
            scrollListener.onScrollChanged(getScrollY());
        }
    }

    public interface ScrollListener{
        void onScrollChanged(int y);
    }
}

/*
 * An XRecyclerView that adds no behavior. It passes each of the three standard view constructors
 * straight through, so it works from code or XML.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 下拉刷新、上拉加载的列表
 */
public class MRecyclerView extends XRecyclerView {

    public MRecyclerView(Context context) {
        super(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * An MRecyclerView with only the attribute constructor, so it is built from XML, and it adds no
 * behavior.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在滚动页面中的列表，高度由页面设定
 */
public class MScrollRecyclerView extends MRecyclerView {

    public MScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

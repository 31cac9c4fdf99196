/*
 * A RecyclerView subclass with no added behaviour; its three constructors pass straight to the
 * superclass, so it can be created in code or inflated from XML.
 */
package com.norletec.andes.widget.product_detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TestRecyclerView extends RecyclerView {

    public TestRecyclerView(Context context) {
        super(context);
    }

    public TestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

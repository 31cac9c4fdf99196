/*
 * A FlowLayout for spec values that can only be built in code, since it has no attribute-set
 * constructor.
 */
package com.norletec.andes.skulibrary.widget;

import android.content.Context;

import com.nex3z.flowlayout.FlowLayout;

/**
 * 规格值的流式布局
 */
public class SkuFlowLayout extends FlowLayout {

    public SkuFlowLayout(Context context) {
        super(context);
    }
}

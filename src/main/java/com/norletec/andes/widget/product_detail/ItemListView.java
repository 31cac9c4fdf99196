/*
 * Plain ListView used for the goods spec list. It has only the two-argument constructor used when
 * inflating from XML.
 */
package com.norletec.andes.widget.product_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商品规格参数列表
 */
public class ItemListView extends ListView {

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

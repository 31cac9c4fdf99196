package com.norletec.andes.adapter.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.norletec.andes.widget.GridDividerDecoration;

/**
 * 列表分隔线
 */
public class RecyclerDividers {

    /**
     * Gaps of heightPx between rows, filled with color.
     */
    public static RecyclerView.ItemDecoration create(Context context, int color, int heightPx) {
        return new GridDividerDecoration(color, 0, heightPx);
    }
}

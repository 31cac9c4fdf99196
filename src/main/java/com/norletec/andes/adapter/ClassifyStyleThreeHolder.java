/*
 * Fixes the page to a horizontal row by passing showType 1 to the parent; its listener type adds
 * no methods of its own.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.View;

/**
 * 分享素材轮播的一页，素材图片横排
 */
public class ClassifyStyleThreeHolder extends ClassifyStyleOneHolder {

    public ClassifyStyleThreeHolder(Context context, View itemView, OnClassifyThreeMaterialClickListener listener) {
        super(context, itemView, 1, listener);
    }

    public interface OnClassifyThreeMaterialClickListener extends OnClassifyMaterialClickListener {
    }
}

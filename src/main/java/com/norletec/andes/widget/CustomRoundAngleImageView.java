/*
 * A RoundImageView that adds nothing. It keeps the same rounded clipping under another name, for
 * use from XML.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片
 */
public class CustomRoundAngleImageView extends RoundImageView {

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

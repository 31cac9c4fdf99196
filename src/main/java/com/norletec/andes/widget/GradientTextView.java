/*
 * Paints its text with a horizontal gradient from main_sel to title_blue across the view's width.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norletec.andes.R;

/**
 * 文字颜色从左到右渐变的文本
 */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change because the gradient spans from 0 to the new width. CLAMP
        // holds the end colors beyond those bounds.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, getResources().getColor(R.color.main_sel),
                getResources().getColor(R.color.title_blue), Shader.TileMode.CLAMP));
    }
}

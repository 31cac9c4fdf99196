/*
 * Draws one vertical dashed line down the horizontal center of the view, d_2 thick, in the text_99
 * color.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norletec.andes.R;

/**
 * 竖直的虚线
 */
public class DashView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dash = getResources().getDimension(R.dimen.d_10);
        paint.setColor(getResources().getColor(R.color.text_99));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.d_2));
        // Dashes are d_10 long, with gaps half that length. If d_10 is 20 pixels, that gives 20 on
        // and 10 off, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash / 2}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs from top to bottom at half the width, so the view's width only decides
        // where the line sits.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }
}

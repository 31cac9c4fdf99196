/*
 * Clips everything the image view draws to a rounded rectangle the size of the view.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.norletec.andes.R;

/**
 * 圆角图片，圆角半径为 d_10
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.d_10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows the current size. The path and rectangle are
        // reused to avoid allocating on each frame.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}

/*
 * Glide bitmap transformation that center-crops the image to the requested size and redraws it
 * with rounded top corners and square bottom corners. transform paints the cropped bitmap through
 * a shader onto a pooled bitmap. The cache key, equals and hashCode all combine the class id,
 * radius and corner type, so Glide treats transforms with equal values as the same.
 */
package com.norletec.andes.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide变换：居中裁剪后把指定的角变成圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private static final String ID = "com.norletec.andes.widget.transform.RoundedCornerTransform";
    private final int radius;
    private final CornerType cornerType;

    public RoundedCornerTransform(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A separate ARGB_8888 bitmap is taken from the pool because the cut corners must be
        // transparent. setHasAlpha marks it so.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader maps each source pixel to the same coordinates, so any shape drawn with
        // this paint reveals the image beneath it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // radius is in pixels. Example: for a 200 by 100 output with radius 16, all four corners
        // are first cut to 16 px arcs. The next step squares the bottom two again.
        canvas.drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        // TOP: the lower half is drawn square again, so only the two top corners stay round.
        canvas.drawRect(0, result.getHeight() / 2f, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever the output can change, since Glide caches the transformed
        // result under it. It matches what equals and hashCode compare.
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius
                && ((RoundedCornerTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + cornerType).hashCode();
    }

    public enum CornerType {
        TOP
    }
}

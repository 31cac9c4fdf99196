/*
 * A banner image loader for local pictures: each entry must be a boxed Integer holding a drawable
 * resource id, which Glide loads into the ImageView.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class IdImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object object, ImageView imageView) {
        // Unboxing cast; a null entry or a non-Integer entry throws here.
        int resId = (int) object;
        Glide.with(context).load(resId).into(imageView);
    }
}

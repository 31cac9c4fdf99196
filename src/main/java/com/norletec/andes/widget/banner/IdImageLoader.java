package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class IdImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object object, View view) {
        ImageView imageView = (ImageView) view;
        // Banner data here are int drawable resource ids, unboxed from Integer; a null item
        // throws.
        int url = (int) object;
        Glide.with(context).load(url).into(imageView);
    }
}

/*
 * A banner image loader for BannerItem entries. It resolves each item's image path with
 * StringUtils.toAbsoluteUrl and has Glide load it into the ImageView, which must be the view
 * passed in.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norletec.andes.bean.BannerItem;
import com.youth.banner.loader.ImageLoader;

import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class ProductImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object object, ImageView imageView) {
        BannerItem item = (BannerItem) object;
        Glide.with(context).load(StringUtils.toAbsoluteUrl(item.getImageUrl())).into(imageView);
    }
}

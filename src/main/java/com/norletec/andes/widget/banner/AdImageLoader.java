/*
 * A banner image loader for ads: each banner entry is cast to AdInfoResponse and its image path is
 * made absolute. Glide then loads it into the page's ImageView.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.AdInfoResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class AdImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object object, ImageView imageView) {
        // Banner data must hold AdInfoResponse items and the view must be an ImageView, or these
        // casts throw ClassCastException.
        AdInfoResponse ad = (AdInfoResponse) object;
        Glide.with(context).load(StringUtils.toAbsoluteUrl(ad.getImage())).into(imageView);
    }
}

/*
 * A banner image loader for product detail pictures. Each entry must be a
 * GoodsDetailResponse.ImageListBean, and its image path is made absolute and loaded by Glide into
 * the ImageView.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class GoodsDetailImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object object, ImageView imageView) {
        GoodsDetailResponse.ImageListBean imgBean = (GoodsDetailResponse.ImageListBean) object;
        // Logs the resolved address as a warning before loading; the same conversion runs again
        // for the Glide call.
        LogHelper.logWarning("Detail banner url ==" + StringUtils.toAbsoluteUrl(imgBean.getImageUrl()));
        Glide.with(context).load(StringUtils.toAbsoluteUrl(imgBean.getImageUrl())).into(imageView);
    }
}

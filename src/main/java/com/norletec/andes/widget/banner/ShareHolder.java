/*
 * Binds a banner page of one or two drawable resource ids to a left image and a right image.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.norletec.andes.R;

import java.util.List;

/**
 * 分享广告轮播的一页：两张图片，单数的最后一页右边留空
 */
public class ShareHolder extends Holder<List<Integer>> {
    private ImageView leftImage;
    private ImageView rightImage;

    public ShareHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        leftImage = itemView.findViewById(R.id.img_ad_1);
        rightImage = itemView.findViewById(R.id.img_ad_2);
    }

    @Override
    public void updateUI(List<Integer> imageIds) {
        // The list must hold at least one id, and the first id always goes to the left image.
        leftImage.setImageResource(imageIds.get(0));
        // INVISIBLE keeps the right slot's space. Setting visibility every time also restores the
        // right image when a two-image list follows a one-image one.
        rightImage.setVisibility(imageIds.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        if (imageIds.size() > 1) {
            rightImage.setImageResource(imageIds.get(1));
        }
    }
}

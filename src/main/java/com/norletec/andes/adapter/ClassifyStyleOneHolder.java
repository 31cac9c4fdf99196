/*
 * Draws one carousel page of share materials by filling a LinearLayout with one image per
 * material, each given equal weight so they split the page evenly. initView finds that layout
 * once, and updateUI rebuilds its children each time a page is shown, so initView must have run
 * before updateUI. showType 2 stacks the images vertically, and any other value lays them side by
 * side. Tapping an image hands its material to the listener.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MaterialList;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 分享素材轮播的一页：素材图片等分排列，showType 1 横排，2 竖排；点击图片选中该素材
 */
public class ClassifyStyleOneHolder extends Holder<List<MaterialList.SourceDetailList>> {
    private Context context;
    private int showType;
    private OnClassifyMaterialClickListener listener;
    private LinearLayout contentLayout;

    public ClassifyStyleOneHolder(Context context, View itemView, int showType, OnClassifyMaterialClickListener listener) {
        super(itemView);
        this.context = context;
        this.showType = showType;
        this.listener = listener;
    }

    @Override
    protected void initView(View itemView) {
        contentLayout = itemView.findViewById(R.id.ll_content);
    }

    @Override
    public void updateUI(List<MaterialList.SourceDetailList> materials) {
        // Only 2 gives a vertical stack; 1 and every other value give a row.
        contentLayout.setOrientation(showType == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Clears the images of a page bound earlier, so a reused holder doesn't pile them up; an
        // empty list leaves the page blank.
        contentLayout.removeAllViews();
        for (final MaterialList.SourceDetailList material : materials) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A size of zero along the stacking axis with weight 1 splits the space evenly, so
            // three materials in a row each take a third of the width.
            contentLayout.addView(imageView, showType == 2 ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            Glide.with(context).load(ImageUrlUtils.getImageUrl(material.getSourceImage())).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMaterialSelected(material);
                }
            });
        }
    }

    public interface OnClassifyMaterialClickListener {
        void onMaterialSelected(MaterialList.SourceDetailList material);
    }
}

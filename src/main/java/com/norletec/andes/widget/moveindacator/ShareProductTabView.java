/*
 * A tab item that shows a goods name, its main image and a selection marker, for use inside
 * ScrollIndicator. Only the constructor that takes position and goods inflates the layout and
 * binds the data. setShowImage animates the image height between 0 and the height measured after
 * the first layout. When the animation ends, the name text switches between a wrap-content,
 * two-line, bottom-margined form and a single-line form with a fixed dimension height. setSelected
 * shows the marker only while images are shown.
 */
package com.norletec.andes.widget.moveindacator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norletec.andes.R;
import com.norletec.andes.widget.transform.RoundedCornerTransform;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;

/**
 * @ Description: ScrollIndicator 的 对应 itemView
 */

public class ShareProductTabView extends FrameLayout {

    private ImageView             goodsIcon;
    private ShareGoodsDetailResponse goods;
    private ImageView             selectedIcon;
    private TextView              nameText;
    private boolean showImage = true;
    /**
     * Stays 0 until the first layout of goodsIcon has run.
     */
    private int iconHeight;
    /**
     * Set to 0 in init, so collapsing always shrinks the icon to nothing.
     */
    private int collapsedHeight;
    /**
     * Set from the constructor; nothing in this class reads it.
     */
    public int position;

    /**
     * goods must be non-null, because init reads its name and main image.
     */
    public ShareProductTabView(@NonNull Context context,int position, ShareGoodsDetailResponse goods) {
        super(context);
        this.position = position;
        this.goods = goods;
        init(context);
    }

    public ShareProductTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareProductTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context){
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout.
        inflate(context, R.layout.layout_share_product_indicator, this);
        nameText = findViewById(R.id.tv_name);
        goodsIcon = findViewById(R.id.img_goods_icon);
        selectedIcon = findViewById(R.id.img_sel);

        nameText.setText(goods.getGoodsName());
        // Glide loads the image asynchronously, with only the top corners rounded, using a radius
        // taken from a dimension resource.
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(goods.getMainImage()))
                .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(getContext(), getResources().getDimensionPixelSize(R.dimen.d_10),
                        RoundedCornerTransform.CornerType.TOP))).into(goodsIcon);

        collapsedHeight = 0;

        // The height is known only after layout; expanding before then animates from 0 to 0.
        goodsIcon.post(new Runnable() {
            @Override
            public void run() {
                iconHeight = goodsIcon.getHeight();
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // In collapsed mode the marker stays hidden whatever the selection state.
        if(showImage) {
            selectedIcon.setVisibility(selected ? VISIBLE : GONE);
        } else {
            selectedIcon.setVisibility(GONE);
        }
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        animateImage();
    }

    private void animateImage() {
        // Example: with iconHeight 240, showing runs 0→240 and hiding runs 240→0, both over 300
        // ms.
        ValueAnimator anim = showImage ? ValueAnimator.ofInt(collapsedHeight, iconHeight) : ValueAnimator.ofInt(iconHeight, collapsedHeight);
        // When expanding, the icon is made visible and set to height 0 first, so it grows from
        // nothing; the text returns to its two-line form before the animation starts.
        if(showImage){
            goodsIcon.setVisibility(ImageView.VISIBLE);
            selectedIcon.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_10);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            nameText.setGravity(Gravity.CENTER);
            nameText.setLayoutParams(layoutParams);
            nameText.setMaxLines(2);
            selectedIcon.setVisibility(isSelected()? VISIBLE : GONE);
            goodsIcon.getLayoutParams().height = collapsedHeight;
            requestLayout();
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                goodsIcon.getLayoutParams().height = value;
                requestLayout();
                if(showImage) {
                    // A ValueAnimator's last frame yields its end value, so this block runs when
                    // the expansion finishes and sets the final layout again.
                    if (value == iconHeight) {
                        goodsIcon.setVisibility(ImageView.VISIBLE);
                        selectedIcon.setVisibility(GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_10);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setLayoutParams(layoutParams);
                        nameText.setMaxLines(2);
                        selectedIcon.setVisibility(isSelected()? VISIBLE : GONE);

                    }
                }
                else{
                    // The icon is hidden only after it reaches 0 height; the text then gets a
                    // fixed height, one line and no bottom margin.
                    if(value == collapsedHeight){
                        goodsIcon.setVisibility(ImageView.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d_50);
                        nameText.setLayoutParams(layoutParams);
                        nameText.setMaxLines(1);
                        selectedIcon.setVisibility(GONE);
                        nameText.setGravity(Gravity.CENTER);
                    }
                }
            }
        });
        anim.setDuration(300);
        anim.start();
    }
}

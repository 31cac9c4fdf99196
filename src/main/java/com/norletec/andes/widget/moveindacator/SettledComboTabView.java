/*
 * Single set-meal tab: inflates the combo layout into itself, shows the meal's column name and
 * loads its logo through Glide, with the top corners rounded by the d_10 dimension.
 */
package com.norletec.andes.widget.moveindacator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norletec.andes.R;
import com.norletec.andes.widget.transform.RoundedCornerTransform;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class SettledComboTabView extends FrameLayout {

    private TextView nameView;
    private ImageView logoView;
    private CardView cardContent;
    private SetMealResponse setMeal;
    /**
     * Index within the indicator's list, read back by its click listener.
     */
    public int position;

    public SettledComboTabView(@NonNull Context context, int position, SetMealResponse setMeal) {
        super(context);
        this.position = position;
        this.setMeal = setMeal;
        initView(context);
    }

    /**
     * Only the three-argument constructor above calls initView, so views built through this or the
     * next constructor have no inflated content and no set-meal data.
     */
    public SettledComboTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettledComboTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs setMeal assigned first, since it reads the name and logo from it; the logo path is
     * turned into an absolute URL before loading.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_combo_indicator, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        cardContent = (CardView) findViewById(R.id.cv_content);
        logoView = (ImageView) findViewById(R.id.img_combo);

        nameView.setText(setMeal.getColumnName());

        Glide.with(getContext())
                .load(StringUtils.toAbsoluteUrl(setMeal.getColumnLogo()))
                .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(getContext(),
                        getResources().getDimensionPixelSize(R.dimen.d_10), RoundedCornerTransform.CornerType.TOP)))
                .into(logoView);
    }
}

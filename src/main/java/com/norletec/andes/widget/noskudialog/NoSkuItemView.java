/*
 * Shows one standard value's name as a single-line, centered chip and keeps that value for later
 * id lookups. Its background and text color come from state selectors, so the enabled and selected
 * states set by SkuNoItemLayout change how it is drawn.
 */
package com.norletec.andes.widget.noskudialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.norletec.andes.R;
import com.norletec.andes.skulibrary.util.DimensionUtils;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarValueInfo;

public class NoSkuItemView extends AppCompatTextView {
    private StandarValueInfo attributeValue;

    public NoSkuItemView(Context context) {
        super(context);
        initView(context);
    }

    public NoSkuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoSkuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.sku_item_selector);
        setTextColor(getResources().getColorStateList(R.color.sku_item_text_selector));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.00f);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setPadding(DimensionUtils.dpToPxInt(context, 20.0f), 0, DimensionUtils.dpToPxInt(context, 20.0f), 0);

        // Width stays between 45 dp and 400 dp, and because the text is single-line, longer names
        // do not wrap.
        setMinWidth(DimensionUtils.dpToPxInt(context, 45.0f));
        setMaxWidth(DimensionUtils.dpToPxInt(context, 400.0f));
    }

    public StandarValueInfo getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(StandarValueInfo attributeValue) {
        this.attributeValue = attributeValue;
        // A null value is stored but leaves the previous text on screen, and getAttributeValue
        // then returns null.
        if (attributeValue != null) {
            setText(attributeValue.getStandardValName());
        }
    }
}

/*
 * Draws one SKU value as a centered, single-line, pill-style text chip. Its background and text
 * color come from selector resources, so the selected and enabled states set by SkuItemLayout
 * control how it looks. The value is stored apart from the displayed text, and SkuItemLayout
 * matches against that stored value.
 */
package com.norletec.andes.skulibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.norletec.andes.skulibrary.R;
import com.norletec.andes.skulibrary.util.DimensionUtils;

public class SkuItemView extends AppCompatTextView {
    private String attributeValue;


    public SkuItemView(Context context) {
        super(context);
        applyStyle(context);
    }

    public SkuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public SkuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        // Both the background and the text color are state selectors, so calling setSelected or
        // setEnabled is enough to restyle the chip.
        setBackgroundResource(R.drawable.sku_item_selector);
        setTextColor(getResources().getColorStateList(R.color.sku_item_text_selector));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setSingleLine();
        setGravity(Gravity.CENTER);
        // Only horizontal padding is set. The height comes from the 25 dp fixed by SkuItemLayout,
        // and gravity centers the text vertically within it.
        setPadding(
                DimensionUtils.dpToPxInt(context, 20),
                0,
                DimensionUtils.dpToPxInt(context, 20),
                0);
        // The width is kept between 45 dp and 400 dp, so very short values still give a tappable
        // chip and long ones are cut off on their single line.
        setMinWidth(DimensionUtils.dpToPxInt(context, 45));
        setMaxWidth(DimensionUtils.dpToPxInt(context, 400));
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * The stored value is the key that enableValue and selectAttribute compare against; setText
     * only changes what the chip displays.
     */
    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
        setText(attributeValue);
    }
}

package com.norletec.andes.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norletec.andes.R;

import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 显示金额的文本，例如 ¥1,234.50
 */
public class MoneyTextView extends AppCompatTextView {

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoney(double money) {
        setPrice(money, true);
    }

    /**
     * Texts that are no amount, such as free shipping, are shown as they are.
     */
    public void setMoney(String text) {
        setText(text);
    }

    /**
     * Two decimals behind the currency sign; grouping adds thousands separators.
     */
    public void setPrice(double money, boolean grouping) {
        setText(getContext().getString(R.string.price_, StringUtils.formatMoney(money, grouping, true)));
    }
}

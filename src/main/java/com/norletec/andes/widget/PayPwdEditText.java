/*
 * A numeric password field that draws its own cell dividers and one dot per typed digit. initStyle
 * sets the cell count, which also caps the input length, and sets up the line and dot paints.
 * Until initStyle runs, length is 0: nothing is drawn and no completion is reported. Each text
 * change redraws the field, and once the text holds exactly length digits it is passed to the
 * listener.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/**
 * 支付密码输入框：length 个格子，每输入一位显示一个圆点，输满后回调
 */
public class PayPwdEditText extends AppCompatEditText {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int length;
    private float dotRadius;
    private OnPasswordCompleteListener listener;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
    }

    public void setOnTextFinishListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Each dot is half as wide as textSize, in pixels.
     */
    public void initStyle(int bgDrawableRes, int length, float lineWidth, int lineColorRes, int textColorRes, int textSize) {
        this.length = length;
        setBackgroundResource(bgDrawableRes);
        // Replaces any earlier filters, so typing stops at length digits and onTextChanged never
        // sees more than that.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(lineColorRes));
        dotPaint.setColor(getResources().getColor(textColorRes));
        // For example, textSize 40 gives a radius of 10 pixels.
        dotRadius = textSize / 4f;
    }

    public void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires on every change that leaves exactly length digits, so deleting a digit and typing
        // it again reports the password again.
        if (listener != null && length > 0 && text.length() == length) {
            listener.onPasswordComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length == 0) {
            return;
        }
        // With width 600 and length 6, each cell is 100 wide. Dividers sit at 100 through 500, and
        // the third dot is centered at 250.
        float cellWidth = (float) getWidth() / length;
        for (int i = 1; i < length; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), linePaint);
        }
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, getHeight() / 2f, dotRadius, dotPaint);
        }
    }

    /**
     * Callers implement either name; the other one is left empty.
     */
    public interface OnPasswordCompleteListener {
        /**
         * The default forwards to onComplete, so an implementer that overrides only onComplete
         * still gets the call.
         */
        default void onPasswordComplete(String password) {
            onComplete(password);
        }

        default void onComplete(String password) {
        }
    }
}

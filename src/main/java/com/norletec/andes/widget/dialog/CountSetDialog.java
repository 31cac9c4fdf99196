/*
 * A dialog for choosing an item quantity with minus and plus buttons and an editable number field.
 * The quantity is kept between 1 and stockLimit. The quantity field is shared by the text watcher
 * and the click handlers. Each button press rewrites the text, which fires the watcher, and the
 * watcher re-clamps the value and updates which buttons are enabled. Neither the back key nor an
 * outside touch closes it; only the cancel and sure buttons do.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 功能：设置数量的对话框fragment
 */
public class CountSetDialog extends BaseCircleDialog implements View.OnClickListener {

    /**
     * The current value; newInstance overwrites this default.
     */
    private int quantity = 1;
    /**
     * The caller's row index, returned unchanged on confirm.
     */
    private int position;
    private QuantityListener listener;
    private EditText quantityInput;
    private TextView minusView;
    private TextView plusView;
    /**
     * The upper bound for quantity; plus stops and a stock toast shows once it is reached.
     */
    private int stockLimit;

    public static CountSetDialog newInstance(
            int position,
            int quantity,
            int stockLimit,
            QuantityListener listener) {
        CountSetDialog dialog = new CountSetDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(1.0f);
        dialog.quantity = quantity;
        dialog.position = position;
        dialog.listener = listener;
        dialog.stockLimit = stockLimit;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_count_set, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        //减数量
        minusView = (TextView) contentView.findViewById(R.id.tv_minus);
        minusView.setOnClickListener(this);
        //加数量
        plusView = (TextView) contentView.findViewById(R.id.tv_plus);
        plusView.setOnClickListener(this);
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.bt_sure).setOnClickListener(this);
        quantityInput = (EditText) contentView.findViewById(R.id.et_sku_quantity_input);
        quantityInput.setText(String.valueOf(quantity));
        // Moves the cursor to the end of the prefilled number.
        quantityInput.setSelection(quantityInput.getText().toString().length());

        if (quantity <= 1) {
            minusView.setEnabled(false);
        } else {
            minusView.setEnabled(true);
        }
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(quantityInput.getText().toString().trim())) {
                    // Text that does not fit an int is taken as the largest or smallest int, so
                    // the clamps below bring it back into range.
                    String text = quantityInput.getText().toString().trim();
                    try {
                        quantity = Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        quantity = text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    // Typing 0 clamps to 1 and rewrites the text. That rewrite fires the watcher
                    // again with 1, which no longer changes the text, so the recursion stops after
                    // one pass.
                    if (quantity <= 1) {
                        if (quantity < 1) {
                            quantity = 1;
                            quantityInput.setText(String.valueOf(quantity));
                            quantityInput.setSelection(quantityInput.getText().toString().length());
                        }
                        minusView.setEnabled(false);
                    } else {
                        minusView.setEnabled(true);
                    }
                    // With stockLimit 99, typing 150 shows the stock toast, sets 99 and disables
                    // plus. The rewrite then re-enters the watcher with 99 and only keeps plus
                    // disabled.
                    if (quantity >= stockLimit) {
                        if (quantity > stockLimit) {
                            ToastUtils.showToast(getContext(),R.string.stock_off);
                            quantity = stockLimit;
                            quantityInput.setText(String.valueOf(quantity));
                            quantityInput.setSelection(quantityInput.getText().toString().length());
                        }
                        plusView.setEnabled(false);
                    } else {
                        plusView.setEnabled(true);
                    }
                } else {
                    // An empty field sets quantity to 1 without writing any text back, so
                    // confirming while the field is blank reports 1.
                    quantity = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus:
                // Minus stops at 1 but always rewrites the text, so the watcher refreshes both
                // buttons' enabled state.
                if (quantity != 1)
                    quantity--;
                quantityInput.setText(String.valueOf(quantity));
                quantityInput.setSelection(quantityInput.getText().toString().length());
                break;
            case R.id.tv_plus:
                if (quantity < stockLimit) {
                    quantity++;
                    quantityInput.setText(String.valueOf(quantity));
                    quantityInput.setSelection(quantityInput.getText().toString().length());
                }else{
                    ToastUtils.showToast(getContext(),R.string.stock_off);
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
            // Dismisses first, then reports the position from newInstance and the current
            // quantity.
            case R.id.bt_sure:
                dismiss();
                if (listener != null)
                    listener.onQuantityConfirmed(this, position, quantity);
                break;
        }
    }


    public interface QuantityListener {
        void onQuantityConfirmed(DialogFragment dialog, int position, int quantity);
    }
}

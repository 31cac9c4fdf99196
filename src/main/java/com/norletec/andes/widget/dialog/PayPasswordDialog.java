/*
 * A bottom dialog for typing a payment password into a PayPwdEditText. The completion listener
 * given to newInstance is attached directly to that field, so finishing the input goes straight to
 * the caller. The close icon dismisses the dialog; the back key cancels it, but an outside touch
 * does not.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.widget.PayPwdEditText;

/**
 * 功能：输入支付密码
 */

public class PayPasswordDialog extends BaseCircleDialog implements View.OnClickListener {
    private PayPwdEditText.OnPasswordCompleteListener finishListener;
    private ImageView closeView;
    private PayPwdEditText passwordInput;

    public static PayPasswordDialog newInstance(PayPwdEditText.OnPasswordCompleteListener finishListener) {
        PayPasswordDialog dialog = new PayPasswordDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1f);
        dialog.finishListener = finishListener;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_input_balance_payss, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        closeView = (ImageView) contentView.findViewById(R.id.img_close);
        passwordInput = (PayPwdEditText) contentView.findViewById(R.id.pet_pass);
        closeView.setOnClickListener(this);
        // The dialog itself does no checking; whatever the listener does on completion is the
        // whole result.
        passwordInput.setOnTextFinishListener(finishListener);
        passwordInput.initStyle(R.drawable.shape_pass_et_bg,6,1f,R.color.et_pass_divide,R.color.text_99,40);
        // 延迟100毫秒后弹出输入
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.showKeyboard();
            }
        },100);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this handler.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}

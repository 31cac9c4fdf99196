/*
 * Shows a bottom-anchored dialog where the user enters a verification code sent to a phone number,
 * and mirrors each typed character into a row of separate boxes. The EditText codeInput holds the
 * real text. Its TextWatcher copies character i into child i of codeBoxes and, once the trimmed
 * text is exactly four characters, passes it to the CodeListener. Tapping the resend text asks
 * ShopApi for a new code and, on success, starts a 60-second countdown that keeps resend disabled.
 * That countdown is cancelled on dismiss and when the view is destroyed.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetVerifyCodeParamsByType;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 描述：验证码输入框上的弹窗
 */

public class InputCodeDialog extends BaseCircleDialog implements View.OnClickListener {

    private LinearLayout codeBoxes;
    private TextView phoneText, resendText;
    private EditText codeInput;

    private String phone;
    private ImageView closeButton;
    private BaseActivity activity;
    private CodeListener listener;

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick disables the resend text and shows the
     * remaining whole seconds, so 59500 ms left shows as 59. It starts only after a successful
     * resend, so the resend text is enabled before the first request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendText.setEnabled(false);
            resendText.setText(String.format(getString(R.string.had_send), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            resendText.setEnabled(true);
            resendText.setText(R.string.re_send_code);

        }
    };

    public static InputCodeDialog newInstance(BaseActivity activity,String phone,CodeListener listener) {
        InputCodeDialog messageDialog = new InputCodeDialog();
        // The BaseCircleDialog setters are called with the same values and order as the other dialogs in this
        // package, here anchoring the dialog to the bottom.
        messageDialog.setCanceledBack(true);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setGravity(Gravity.BOTTOM);
        messageDialog.setWidth(1f);
        // The listener, phone and activity are kept in plain fields set here. Later code reads
        // activity for the keyboard and the resend request, and phone for the masked label and the
        // resend parameters.
        messageDialog.listener = listener;
        messageDialog.phone = phone;
        messageDialog.activity = activity;
        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_input_code, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog layout's views are looked up and wired here, after the layout from createView
        // has been inflated.
        View view = getView();
        closeButton = (ImageView) view.findViewById(R.id.img_close);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        codeBoxes = (LinearLayout) view.findViewById(R.id.ll_et_content);
        resendText = (TextView) view.findViewById(R.id.tv_re_send);

        closeButton.setOnClickListener(this);
        resendText.setOnClickListener(this);

        phoneText.setText(StringUtils.maskMiddle(phone));

        codeInput = (EditText) view.findViewById(R.id.et_number);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads and trims the field text instead of using s. Typing "12" puts "1" and "2"
                // in boxes 0 and 1 and blanks the rest, and "1234" reaches the listener.
                // Characters beyond the number of boxes are not shown, and any length other than
                // four never reaches the listener.
                String code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    char[] numbers = code.toCharArray();
                    // Every child of codeBoxes must be a TextView, or this cast throws.
                    for (int i = 0; i < codeBoxes.getChildCount(); i++) {
                        TextView textView = (TextView) codeBoxes.getChildAt(i);
                        if (i < numbers.length) {
                            textView.setText(String.valueOf(numbers[i]));
                        } else {
                            textView.setText("");
                        }
                    }
                    // Fires each time the text reaches four characters, so deleting one digit and
                    // retyping it calls the listener again.
                    if (numbers.length == 4) {
                        if (listener != null) {
                            listener.onCodeComplete(codeInput, code);
                        }
                    }
                } else {
                    // Empty or all-whitespace input blanks every box.
                    for (int i = 0; i < codeBoxes.getChildCount(); i++) {
                        TextView textView = (TextView) codeBoxes.getChildAt(i);
                        textView.setText("");
                    }
                }

            }
        });

        // Focus and the keyboard are requested 100 ms later, through a Handler on the current
        // thread's looper, rather than inside onActivityCreated itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCodeInput();
            }
        },100);

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Requests focus, then forces the soft keyboard through the activity's InputMethodManager, so
     * activity from newInstance must be non-null.
     */
    public void focusCodeInput() {
        codeInput.requestFocus();
        codeInput.setFocusable(true);
        showSoftKeyboard(codeInput);
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Clearing the text first runs the TextWatcher, which blanks all boxes. Cancelling the timer
     * then stops later ticks from touching resendText.
     */
    @Override
    public void dismiss() {
        codeInput.setText("");
        countDownTimer.cancel();
        super.dismiss();
    }

    /**
     * Also cancels when the view is destroyed without dismiss; cancelling a timer that is not
     * running has no effect.
     */
    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_re_send:
                // Only onSuccess is overridden, so the toast and countdown happen only after the
                // request succeeds. Otherwise the resend text stays enabled for another try.
                ShopApi.getVerifyCodeByType(activity, new GetVerifyCodeParamsByType(phone, 0), new ResponseSubscriber<BaseResponse<String>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        ToastUtils.showToast(activity, getString(R.string.verify_send));
                        countDownTimer.start();
                    }
                });
                break;
        }
    }

    /**
     * Receives the code EditText and the four-character trimmed code.
     */
    public interface CodeListener {
        void onCodeComplete(View view, String code);
    }

    /**
     * 重置验证码输入框中的文本
     */
    public void clearCode() {
        // codeInput is assigned only in onActivityCreated, so calling this earlier does nothing.
        // Clearing also runs the watcher, which blanks the boxes.
        if (codeInput != null) {
            codeInput.setText("");
        }
    }
}

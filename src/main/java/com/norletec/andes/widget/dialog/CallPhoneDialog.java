/*
 * A centered dialog that asks whether to call a service number. It fills the call_service_phone
 * string resource with the number given to newInstance. Confirming passes the dialog and the
 * number to the listener without dismissing, while cancel dismisses. Both the back key and an
 * outside touch close it.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

/**
 * 功能：拨打客服电话
 */

public class CallPhoneDialog extends BaseCircleDialog implements View.OnClickListener {
    private TextView hintView;
    private String phone;
    private CallPhoneListener listener;

    public static CallPhoneDialog newInstance(String phone, CallPhoneListener listener) {

        CallPhoneDialog dialogFragment = new CallPhoneDialog();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(true);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.phone = phone;
        dialogFragment.listener = listener;
        dialogFragment.setWidth(1f);

        return dialogFragment;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_call_phone, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        hintView = (TextView) contentView.findViewById(R.id.tv_hint_content);
        // The number is substituted into the format placeholders of the string resource; a null
        // number formats as the text "null".
        hintView.setText(String.format(getString(R.string.call_service_phone),phone));
        contentView.findViewById(R.id.bt_delete_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.bt_delete_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the dialog back so it can dismiss it, and the number so it
                    // can place the call.
                    listener.onCallConfirmed(CallPhoneDialog.this,phone);
                }
            }
        });
    }

    /**
     * Only the cancel button uses this handler; the confirm button has its own listener above.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_delete_cancel:
                dismiss();
                break;
        }
    }

    public interface CallPhoneListener{
        void onCallConfirmed(CallPhoneDialog dialog, String phoneNumber);
    }
}

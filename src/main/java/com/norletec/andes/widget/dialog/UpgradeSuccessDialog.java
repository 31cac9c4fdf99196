/*
 * Centred confirmation dialog whose single button calls SuccessListener.onConfirm. The button does
 * not dismiss the dialog itself. Back cancels it; a touch outside does not.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

public class UpgradeSuccessDialog extends BaseCircleDialog {

    private SuccessListener listener;

    public static UpgradeSuccessDialog newInstance(SuccessListener listener) {
        UpgradeSuccessDialog messageDialog = new UpgradeSuccessDialog();
        messageDialog.setCanceledBack(true);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.listener = listener;
        messageDialog.setWidth(1f);
        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_upgrade_success,parent,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // With a null listener the button does nothing and the dialog stays open.
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onConfirm(UpgradeSuccessDialog.this);
                }
            }
        });
    }
    /**
     * Receives this dialog, so the caller can dismiss it or act on it.
     */
    public interface SuccessListener {
        void onConfirm(UpgradeSuccessDialog messageDialog);
    }

}

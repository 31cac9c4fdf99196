/*
 * Centred prompt with a close icon and an upgrade text. Closing with the icon stores a flag
 * through AppPrefs.LoginPrefs.setCloseUpgrade and then dismisses. Tapping the upgrade text is
 * forwarded to the listener. The flag is written only in the close-icon path, so back or an
 * outside touch closes the dialog without it.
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
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.util.AppPrefs;

public class UpgradeLevelDialog extends BaseCircleDialog implements View.OnClickListener {

    private UpgradeListener listener;
    private TextView upgradeText;

    public static UpgradeLevelDialog newInstance(UpgradeListener listener) {
        UpgradeLevelDialog messageDialog = new UpgradeLevelDialog();
        messageDialog.setCanceledBack(true);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.setWidth(1f);
        messageDialog.listener = listener;

        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_upgrade_level,parent,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.img_close).setOnClickListener(this);
        upgradeText = view.findViewById(R.id.tv_upgrade);
        // With a null listener the upgrade text gets no click handler, so tapping it does nothing.
        if(listener!=null){
            upgradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUpgrade(UpgradeLevelDialog.this);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                // Uses the application instance as context and writes the flag before dismissing.
                AppPrefs.LoginPrefs.setCloseUpgrade(PassPayApp.getInstance(),true);
                dismiss();
                break;
        }
    }

    public interface UpgradeListener{
        void onUpgrade(UpgradeLevelDialog dialog);
    }
}

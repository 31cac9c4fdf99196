/*
 * Centred update prompt that shows a version name and offers an update button and a cancel button.
 * The update button passes link to the listener without dismissing, so the listener gets the
 * dialog and decides what happens next. The cancel button, hidden when mandatory, dismisses first
 * and then reports versionCode.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

/**
 * 描述：更新提示窗口
 */

public class UpdateVersionDialog extends BaseCircleDialog {
    private boolean mandatory;
    private String versionName;
    private String link;
    private int versionCode;
    private UpdateListener listener;
    private ImageView cancelButton;
    private TextView versionNameText;

    /**
     * If mandatory is true, the cancel button is hidden. Since back and outside-touch cancelling
     * are both off here, unlike the other dialogs, the update button is then the only action.
     */
    public static UpdateVersionDialog newInstance(String versionName, boolean mandatory, String link, int versionCode, UpdateListener listener) {
        UpdateVersionDialog messageDialog = new UpdateVersionDialog();
        messageDialog.setCanceledBack(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.setWidth(1f);
        messageDialog.listener = listener;
        messageDialog.link = link;
        messageDialog.mandatory = mandatory;
        messageDialog.versionCode = versionCode;
        messageDialog.versionName = versionName;

        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_update_version, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        cancelButton = (ImageView) view.findViewById(R.id.bt_cancel);
        versionNameText = view.findViewById(R.id.tv_version_name);

        versionNameText.setText(versionName);
        // Does not dismiss. The listener receives this dialog and the link from newInstance.
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate(UpdateVersionDialog.this, link);
                }
            }
        });

        // Hiding uses GONE, so the cancel button takes no layout space in the mandatory case.
        if (mandatory) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, then passes the versionCode given to newInstance.
                // With a null listener, cancel only dismisses.
                dismiss();
                if(listener!=null){
                    listener.onCancel(UpdateVersionDialog.this,versionCode);
                }
            }
        });
    }

    /**
     * onUpdate carries the download link and onCancel the version code, both as given to
     * newInstance.
     */
    public interface UpdateListener {
        void onUpdate(UpdateVersionDialog dialog, String link);
        void onCancel(UpdateVersionDialog dialog,int versionCode);
    }
}

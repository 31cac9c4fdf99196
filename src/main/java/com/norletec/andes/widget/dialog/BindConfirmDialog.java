/*
 * A centered, full-width dialog that asks the user to confirm binding to an inviter. newInstance
 * stores the inviter id, name, phone and listener in fields, and onActivityCreated copies them
 * into the inflated views once the fragment's view exists. The confirm and cancel buttons only
 * notify the listener, which receives the dialog so it can dismiss it. The close image dismisses
 * directly through onClick.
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

import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 功能：绑定邀请者确认
 */
public class BindConfirmDialog extends BaseCircleDialog implements View.OnClickListener {

    private String inviteId;
    private String inviteName;
    private String phone;
    private TextView inviteIdView;
    private TextView inviteNameView;
    private TextView phoneView;

    public static BindConfirmDialog newInstance(BindConfirmListener listener
            , String inviteId
            , String inviteName
            , String phone) {

        BindConfirmDialog dialog = new BindConfirmDialog();
        // The back key cancels, but touching outside does not.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.listener = listener;
        dialog.setWidth(1.0f);
        dialog.inviteName = inviteName;
        dialog.inviteId = inviteId;
        dialog.phone = phone;

        return dialog;
    }

    private BindConfirmListener listener;

    public interface BindConfirmListener {
        void onConfirm(BindConfirmDialog dialog);

        void onCancel(BindConfirmDialog dialog);
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_bind_confirm, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        contentView.findViewById(R.id.img_close).setOnClickListener(this);
        inviteIdView = (TextView) contentView.findViewById(R.id.tv_invite_id);
        inviteNameView = (TextView) contentView.findViewById(R.id.tv_invite_name);
        phoneView = (TextView) contentView.findViewById(R.id.tv_phone);
        inviteIdView.setText(inviteId);
        inviteNameView.setText(inviteName);
        // The phone is shown through StringUtils.maskMiddle rather than in full.
        phoneView.setText(StringUtils.maskMiddle(phone));
        contentView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm(BindConfirmDialog.this);
            }
        });
        // This anonymous listener is the only handler on the cancel button. Tapping it informs the
        // listener but does not dismiss the dialog itself.
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel(BindConfirmDialog.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close image is the only view registered with this handler, so a tap on it dismisses
        // the dialog.
        switch (v.getId()) {
            case R.id.bt_cancel:
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}

/*
 * Builds, in code, a dialog with a code field and a confirm button, and binds the typed invite
 * code through the shop API. newInstance sets the cancel, gravity and width options and keeps the
 * context as a BaseActivity. The confirm button sends the trimmed code. Only on success does it
 * show a toast, dismiss the dialog and call the listener with the code.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BindInviteParams;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/**
 * 绑定邀请人：输入邀请码，绑定成功后关闭并回调
 */
public class BindInviteDialog extends BaseCircleDialog implements View.OnClickListener {
    private BaseActivity activity;
    private OnBindConfirmListener listener;
    private EditText codeInput;

    public static BindInviteDialog newInstance(Context context, OnBindConfirmListener listener) {
        BindInviteDialog dialog = new BindInviteDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(1f);
        // The context must be a BaseActivity, or this cast throws a ClassCastException.
        dialog.activity = (BaseActivity) context;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.white);
        // Kept as a field so onClick can read it. createView must have run before any click.
        codeInput = new EditText(context);
        codeInput.setHint(R.string.invite_id);
        layout.addView(codeInput);
        Button sureButton = new Button(context);
        sureButton.setText(R.string.sure);
        sureButton.setOnClickListener(this);
        layout.addView(sureButton);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so surrounding spaces are not sent; an empty code is still sent.
        final String inviteCode = codeInput.getText().toString().trim();
        // The same code fills both parameters of BindInviteParams.
        ShopApi.bindInvite(activity, new BindInviteParams(inviteCode, inviteCode), new ResponseSubscriber<BaseResponse<String>>(activity) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ToastUtils.showToast(activity, R.string.bind_invite_success);
                // Dismissed before the callback, so the listener receives a dialog that is already
                // closing.
                dismiss();
                // On failure none of this runs, so the dialog stays open with the typed code.
                listener.onBindConfirm(BindInviteDialog.this, inviteCode);
            }
        });
    }

    public interface OnBindConfirmListener {
        void onBindConfirm(BindInviteDialog dialog, String inviteCode);
    }
}

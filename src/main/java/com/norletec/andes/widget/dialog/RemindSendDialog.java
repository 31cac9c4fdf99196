/*
 * Centred dialog that shows a single text given to newInstance. It can be closed with back or a
 * touch outside.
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

public class RemindSendDialog extends BaseCircleDialog {
    
    private TextView contentText;
    private String content;

    /**
     * The dialog is centred, with the same BaseCircleDialog setter pattern as its sibling dialogs.
     */
    public static RemindSendDialog newInstance(String content) {
        RemindSendDialog messageDialog = new RemindSendDialog();
        messageDialog.setCanceledBack(true);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.setWidth(1f);
        // The text is kept in a field and shown only when onActivityCreated runs.
        messageDialog.content = content;
        return messageDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_remind_send,parent,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Sets the text once; a null content shows an empty TextView.
        contentText = view.findViewById(R.id.tv_content);

        contentText.setText(content);

    }
}

/*
 * Bottom-anchored dialog that shows a group's name with Edit and Delete buttons and reports the
 * choice to a listener. newInstance stores the group and the listener on the instance, and
 * onActivityCreated fills the inflated layout from them and wires both buttons. Each button
 * dismisses the dialog first and then calls the listener, passing the whole group for edit and
 * only its id for delete.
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

import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GroupList;

/**
 * 群名片的操作：编辑或删除
 */
public class GroupOperateDialog extends BaseCircleDialog {
    private GroupList group;
    private GroupOperateDialogListener listener;

    /**
     * The back key or a tap outside closes the dialog without calling either listener method.
     */
    public static GroupOperateDialog newInstance(GroupList group, GroupOperateDialogListener listener) {
        GroupOperateDialog dialog = new GroupOperateDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1f);
        dialog.group = group;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Reuses the call-phone layout, whose text and two buttons are relabelled below.
        return inflater.inflate(R.layout.dialog_call_phone, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_hint_content)).setText(group.getGroupName());
        // The layout's cancel button is reused as Edit.
        TextView editButton = view.findViewById(R.id.bt_delete_cancel);
        editButton.setText(R.string.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onEdit(group);
            }
        });
        // The layout's confirm button is reused as Delete.
        TextView deleteButton = view.findViewById(R.id.bt_delete_sure);
        deleteButton.setText(R.string.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDelete(group.getId());
            }
        });
    }

    /**
     * onDelete receives only the id taken from getId, not the group.
     */
    public interface GroupOperateDialogListener {
        void onEdit(GroupList group);

        void onDelete(int id);
    }
}

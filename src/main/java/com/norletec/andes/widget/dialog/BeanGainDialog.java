/*
 * A dialog showing the gained bean count as a plus sign, the given count, then the xin_bean text;
 * for example, "12" gives "+12" followed by that text.
 */
package com.norletec.andes.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norletec.andes.R;

/**
 * 领取鑫豆后显示领到的数量
 */
public class BeanGainDialog extends Dialog {

    public BeanGainDialog(Context context, String beans) {
        super(context, R.style.MyDialogTheme);
        setContentView(R.layout.dialog_remind_send);
        ((TextView) findViewById(R.id.tv_content)).setText("+" + beans + context.getString(R.string.xin_bean));
    }
}

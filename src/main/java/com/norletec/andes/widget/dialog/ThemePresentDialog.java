/*
 * Centred dialog that shows one text, which may contain HTML, in the remind-send layout.
 * Subclasses either pass the text to create or set it in onActivityCreated before calling super,
 * which reads it.
 */
package com.norletec.andes.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.norletec.andes.R;

/**
 * 主题介绍：显示一段文字（可含html）
 */
public class ThemePresentDialog extends BaseCircleDialog {
    /**
     * Package-private so the same-package subclasses can fill it late.
     */
    String text;

    public static ThemePresentDialog newInstance(String themePresent) {
        return create(new ThemePresentDialog(), themePresent);
    }

    /**
     * Generic so each subclass factory gets its own type back. It sets back-key and outside-touch
     * cancel, centre gravity and width.
     */
    static <T extends ThemePresentDialog> T create(T dialog, String text) {
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(1f);
        dialog.text = text;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_remind_send, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null text is shown as an empty string, so the HTML parser is never given null.
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.tv_content)).setText(Html.fromHtml(text == null ? "" : text));
    }
}

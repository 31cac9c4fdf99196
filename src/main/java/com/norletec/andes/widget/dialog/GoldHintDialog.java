/*
 * Shows how many gold points an invitee's purchase earns. The number is formatted into the base
 * dialog's text just before the view is filled.
 */
package com.norletec.andes.widget.dialog;

import android.os.Bundle;

import com.norletec.andes.R;

/**
 * 被邀请人购买可得的金豆
 */
public class GoldHintDialog extends ThemePresentDialog {
    private int goldPoints;

    public static GoldHintDialog newInstance(int goldPoints) {
        GoldHintDialog dialog = create(new GoldHintDialog(), null);
        dialog.goldPoints = goldPoints;
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must come before super, which reads text; create set it to null.
        text = String.format(getString(R.string.how_gold), goldPoints);
        super.onActivityCreated(savedInstanceState);
    }
}

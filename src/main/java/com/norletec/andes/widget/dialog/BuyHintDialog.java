/*
 * Shows a hint that sharing unlocks after a given shopping amount. The amount is filled into the
 * base dialog's text just before it is displayed.
 */
package com.norletec.andes.widget.dialog;

import android.os.Bundle;

import com.norletec.andes.R;

/**
 * 等级不够时的提示：购物满多少即可开通分享
 */
public class BuyHintDialog extends ThemePresentDialog {
    private int amount;

    public static BuyHintDialog newInstance(int amount) {
        BuyHintDialog dialog = create(new BuyHintDialog(), null);
        dialog.amount = amount;
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs before super because the base method reads text to fill its view, and create
        // left text null.
        text = String.format(getString(R.string.buy_hint), amount);
        super.onActivityCreated(savedInstanceState);
    }
}

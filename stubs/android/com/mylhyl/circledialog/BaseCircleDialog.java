// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the DialogFragment base whose createView a dialog supplies.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseCircleDialog extends DialogFragment {
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true;
    private boolean canceledBack = true;
    private float width = 0.9f;
    private int animStyle;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(canceledBack);
        // Only gravity, the two cancel flags, the width ratio and the animation style are applied
        // here. circleDialog's dialog base also applies dim and alpha settings, which this stub
        // has no way to set.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    public void setCanceledBack(boolean cancel) {
        this.canceledBack = cancel;
    }

    public void setWidth(float widthRatio) {
        this.width = widthRatio;
    }

    public void setAnimations(int animStyle) {
        this.animStyle = animStyle;
    }
}

// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the builder of title/text/items/button dialogs.
package com.mylhyl.circledialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;

import java.util.Arrays;
import java.util.List;

public final class CircleDialog {
    private CircleDialog() {
    }

    public static class Builder {
        private final FragmentActivity activity;
        String title;
        String text;
        int titleColor = 0xFF000000;
        int textColor = 0xFF000000;
        List<?> items;
        AdapterView.OnItemClickListener itemListener;
        String positive;
        String negative;
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        final DialogParams dialogParams = new DialogParams();
        final ItemsParams itemsParams = new ItemsParams();
        final ButtonParams positiveParams = new ButtonParams();
        final ButtonParams negativeParams = new ButtonParams();

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            this.items = items instanceof List ? (List<?>) items : Arrays.asList((Object[]) items);
            this.itemListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(itemsParams);
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public DialogFragment show() {
            AbsCircleDialog dialog = new AbsCircleDialog();
            dialog.builder = this;
            // Gravity depends only on whether items were set: bottom for a list, centre otherwise.
            // Only animStyle is read from dialogParams. In circleDialog, DialogParams itself also
            // carries gravity, width and the cancel flags, which this stub lacks.
            dialog.setGravity(items != null ? Gravity.BOTTOM : Gravity.CENTER);
            dialog.setAnimations(dialogParams.animStyle);
            dialog.show(activity.getSupportFragmentManager(), "circleDialog");
            return dialog;
        }
    }
}

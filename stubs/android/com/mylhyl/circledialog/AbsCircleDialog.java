// Stand-in for circleDialog 2.x (com.mylhyl:circleDialog): the dialog that CircleDialog.Builder shows, built in code.
package com.mylhyl.circledialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class AbsCircleDialog extends BaseCircleDialog {
    CircleDialog.Builder builder;

    /**
     * Text sizes are fixed here (18sp title, 15sp body, 16sp items and buttons), and only colours
     * and item height come from the builder, where the library also takes text sizes and title and
     * button heights from its params.
     */
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        final CircleDialog.Builder b = builder;
        final int unit = (int) (context.getResources().getDisplayMetrics().density * 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout body = card(context);
        root.addView(body);
        if (b.title != null) {
            body.addView(label(context, b.title, b.titleColor, 18, unit * 5));
        }
        if (b.text != null) {
            TextView text = label(context, b.text, b.textColor, 15, ViewGroup.LayoutParams.WRAP_CONTENT);
            text.setPadding(unit * 2, unit, unit * 2, unit * 2);
            body.addView(text);
        }
        if (b.items != null) {
            final int itemHeight = b.itemsParams.itemHeight > 0 ? b.itemsParams.itemHeight : unit * 5;
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<Object>(context, 0, (List<Object>) b.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return label(getContext(), String.valueOf(getItem(position)), b.itemsParams.textColor, 16, itemHeight);
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    if (b.itemListener != null) {
                        b.itemListener.onItemClick(parent, view, position, id);
                    }
                }
            });
            body.addView(list);
        }
        LinearLayout buttons = body;
        if (b.items != null && (b.negative != null || b.positive != null)) {
            buttons = card(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = unit;
            root.addView(buttons, params);
        }
        LinearLayout row = new LinearLayout(context);
        buttons.addView(row);
        if (b.negative != null) {
            row.addView(button(context, b.negative, b.negativeParams.textColor, b.negativeListener, unit * 5),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (b.positive != null) {
            row.addView(button(context, b.positive, b.positiveParams.textColor, b.positiveListener, unit * 5),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return root;
    }

    private static LinearLayout card(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 12);
        card.setBackground(background);
        return card;
    }

    private static TextView label(Context context, String text, int color, int sizeSp, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private TextView button(Context context, String text, int color, final View.OnClickListener listener, int height) {
        TextView view = label(context, text, color, 16, height);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return view;
    }
}

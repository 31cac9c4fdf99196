/*
 * Builds one row of a SKU picker. The row has a title naming an attribute, a wrapping flow of
 * clickable value chips and a divider under them. populateValues fills the row, and each chip
 * click reports the row's position, a toggled selection flag and a key/value SkuAttribute to the
 * OnSkuSelectListener. The chips do not change their own state when clicked. The owner drives
 * selection and availability from outside: it calls clearSelection to deselect and disable every
 * chip, then enableValue and selectAttribute to turn chips back on. isSelected is redefined to
 * report whether any chip is selected.
 */
package com.norletec.andes.skulibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.skulibrary.R;
import com.norletec.andes.skulibrary.bean.SkuAttribute;
import com.norletec.andes.skulibrary.util.DimensionUtils;
import com.norletec.andes.skulibrary.util.ViewIdGenerator;
import com.norletec.andes.skulibrary.widget.SkuFlowLayout;

import java.util.List;

public class SkuItemLayout extends LinearLayout {

    private TextView titleView;
    private SkuFlowLayout flowLayout;
    private OnSkuSelectListener listener;

    public SkuItemLayout(Context context) {
        super(context);
        init(context);
    }

    public SkuItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in stacking order: title, flow of values, then the divider. In the
     * vertical orientation set here, that order is their order on screen.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        titleView.setId(ViewIdGenerator.generateViewId());
        titleView.setTextColor(context.getResources().getColor(R.color.comm_text_gray_dark));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setIncludeFontPadding(false);
        LayoutParams params1 = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params1.topMargin = DimensionUtils.dpToPxInt(context, 15);
        titleView.setLayoutParams(params1);
        addView(titleView);

        flowLayout = new SkuFlowLayout(context);
        flowLayout.setId(ViewIdGenerator.generateViewId());
        flowLayout.setMinimumHeight(DimensionUtils.dpToPxInt(context, 25));
        // Chip spacing is 12 dp within a row and 10 dp between wrapped rows. The 25 dp minimum
        // height matches each chip's fixed height, so an empty flow keeps one row's height.
        flowLayout.setChildSpacing(DimensionUtils.dpToPxInt(context, 12));
        flowLayout.setRowSpacing(DimensionUtils.dpToPxInt(context, 10));
        LayoutParams params2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        params2.topMargin = DimensionUtils.dpToPxInt(context, 15);
        params2.bottomMargin = DimensionUtils.dpToPxInt(context, 10);
        flowLayout.setLayoutParams(params2);
        addView(flowLayout);

        View line = new View(context);
        line.setBackgroundResource(R.color.comm_line);
        LayoutParams params3 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                1
        );
        params3.topMargin = DimensionUtils.dpToPxInt(context, 5);
        line.setLayoutParams(params3);
        addView(line);
    }

    public void setListener(OnSkuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * position is not used for layout; it is stored in every chip's click listener and returned to
     * OnSkuSelectListener so the owner knows which row was clicked. Old chips are removed first,
     * so repeated calls replace the values instead of appending to them.
     */
    public void populateValues(final int position, String attribute, List<String> values) {
        titleView.setText(attribute);
        flowLayout.removeAllViewsInLayout();
        for (int i = 0; i < values.size(); i++) {
            SkuItemView view = new SkuItemView(getContext());
            view.setId(ViewIdGenerator.generateViewId());
            view.setAttributeValue(values.get(i));
            // Each chip gets its own listener that captures the row position and that chip.
            view.setOnClickListener(new ItemClickListener(position, view));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DimensionUtils.dpToPxInt(getContext(), 25));
            view.setLayoutParams(layoutParams);
            flowLayout.addView(view);
        }
    }

    /**
     * Every chip ends up unselected and disabled. Because Android skips click listeners on
     * disabled views, none can be clicked again until enableValue or selectAttribute re-enables
     * it.
     */
    public void clearSelection() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            SkuItemView view = (SkuItemView) flowLayout.getChildAt(i);
            view.setSelected(false);
            view.setEnabled(false);
        }
    }

    /**
     * Matches by string equality against each chip's stored value, so value must not be null. Any
     * chips with equal values are all enabled.
     */
    public void enableValue(String value) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            SkuItemView view = (SkuItemView) flowLayout.getChildAt(i);
            if (value.equals(view.getAttributeValue())) {
                view.setEnabled(true);
            }
        }
    }

    /**
     * Enables as well as selects the matching chip, so a selected chip is never shown disabled.
     * attribute.getValue() must not be null.
     */
    public void selectAttribute(SkuAttribute attribute) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            SkuItemView view = (SkuItemView) flowLayout.getChildAt(i);
            if (attribute.getValue().equals(view.getAttributeValue())) {
                view.setEnabled(true);
                view.setSelected(true);
            }
        }
    }

    /**
     * This overrides View.isSelected to mean "any chip in this row is selected". The layout's own
     * selected state is ignored.
     */
    @Override
    public boolean isSelected() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            SkuItemView view = (SkuItemView) flowLayout.getChildAt(i);
            if (view.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whatever text the title holds, which is the attribute name last given to
     * populateValues.
     */
    public String getAttributeName() {
        return titleView.getText().toString();
    }

    private class ItemClickListener implements OnClickListener {
        private int position;
        private SkuItemView itemView;

        ItemClickListener(int position, SkuItemView itemView) {
            this.position = position;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View view) {
            onItemClicked(position, itemView);
        }
    }

    /**
     * The chip's state is not changed here. The click only reports the opposite of its current
     * selection and leaves the change to the listener. Example: clicking a selected chip "Red" in
     * row "Color" at position 0 calls onSkuSelected(0, false, Color/Red). setListener must be
     * called before any click, since listener is used without a null check.
     */
    private void onItemClicked(int position, SkuItemView itemView) {
        boolean selected = !itemView.isSelected();
        SkuAttribute attribute = new SkuAttribute();
        attribute.setKey(titleView.getText().toString());
        attribute.setValue(itemView.getAttributeValue());
        listener.onSkuSelected(position, selected, attribute);
    }

    /**
     * Receives a row position, the requested selection state and the clicked key/value pair.
     */
    public interface OnSkuSelectListener {
        void onSkuSelected(int position, boolean select, SkuAttribute attribute);
    }
}

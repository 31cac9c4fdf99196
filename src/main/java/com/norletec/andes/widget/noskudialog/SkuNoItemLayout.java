/*
 * Builds one attribute row: a name label, a flow of value chips and a 1-pixel divider, stacked
 * vertically. bindValues fills the flow with one NoSkuItemView per value. It routes each click to
 * the SelectionListener with the row position, the state the chip would toggle to, and a
 * NoSkuAttribute pairing this row's key with the clicked value. The chips do not change state on
 * click themselves; callers drive them through clearSelection, enableValue and selectValue.
 * isSelected reports whether any chip is selected.
 */
package com.norletec.andes.widget.noskudialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.skulibrary.util.DimensionUtils;
import com.norletec.andes.skulibrary.util.ViewIdGenerator;
import com.norletec.andes.skulibrary.widget.SkuFlowLayout;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarInfo;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarValueInfo;

public class SkuNoItemLayout extends LinearLayout {

    private TextView nameView;
    private SkuFlowLayout valueLayout;
    /**
     * Copied into every NoSkuAttribute sent on click; the XML constructors leave it null until
     * setKey is called.
     */
    private StandarInfo key;
    private SelectionListener listener;

    public StandarInfo getKey() {
        return key;
    }

    public void setKey(StandarInfo key) {
        this.key = key;
    }

    public SkuNoItemLayout(Context context, StandarInfo key) {
        super(context);
        this.key = key;
        initView(context);
    }


    public SkuNoItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkuNoItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only bindValues adds to valueLayout, and only NoSkuItemView children, which the casts in the
     * methods below rely on.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);

        nameView = new TextView(context);
        nameView.setId(ViewIdGenerator.generateViewId());
        nameView.setTextColor(context.getResources().getColor(R.color.comm_text_gray_dark));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        nameView.setIncludeFontPadding(false);
        LayoutParams nameLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameLayoutParams.topMargin = DimensionUtils.dpToPxInt(context, 15.0f);
        nameView.setLayoutParams(nameLayoutParams);
        addView(nameView);

        valueLayout = new SkuFlowLayout(context);
        valueLayout.setId(ViewIdGenerator.generateViewId());
        valueLayout.setMinimumHeight(DimensionUtils.dpToPxInt(context, 25.0f));
        valueLayout.setChildSpacing(DimensionUtils.dpToPxInt(context, 12.0f));
        valueLayout.setRowSpacing(DimensionUtils.dpToPxInt(context, 10.0f));

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimensionUtils.dpToPxInt(context, 15.0f);
        layoutParams.bottomMargin = DimensionUtils.dpToPxInt(context, 10.0f);
        valueLayout.setLayoutParams(layoutParams);
        addView(valueLayout);

        View view = new View(context);
        view.setBackgroundResource(R.color.comm_line);
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                1);
        lineParams.topMargin = DimensionUtils.dpToPxInt(context, 5.0f);
        view.setLayoutParams(lineParams);
        addView(view);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * position is not used for layout; it is passed unchanged to every click on this row's chips,
     * and values must not be null.
     */
    public void bindValues(int position, String attribute, List<StandarValueInfo> values) {
        nameView.setText(attribute);
        // Removes old chips and requests a layout, so the row updates even when no chips follow.
        valueLayout.removeAllViews();
        for (int i = 0; i < values.size(); i++) {
            NoSkuItemView itemView = new NoSkuItemView(getContext());
            itemView.setId(ViewIdGenerator.generateViewId());
            itemView.setAttributeValue(values.get(i));
            // Each chip gets its own listener holding the row position and the chip, so the click
            // reports both.
            itemView.setOnClickListener(new ItemClickListener(position, itemView));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DimensionUtils.dpToPxInt(getContext(), 25.0f)));
            valueLayout.addView(itemView);
        }
    }

    /**
     * Disabled chips ignore clicks, so after this only chips re-enabled by enableValue or
     * selectValue can be tapped.
     */
    public void clearSelection() {
        for (int i = 0; i < valueLayout.getChildCount(); i++) {
            NoSkuItemView itemView = (NoSkuItemView) valueLayout.getChildAt(i);
            itemView.setSelected(false);
            itemView.setEnabled(false);
        }
    }

    public void enableValue(GoodsSkuValue attributeValue) {
        LogHelper.logWarning("attributeValue.getStandardValId==" + attributeValue.getStandardValId());
        for (int i = 0; i < valueLayout.getChildCount(); i++) {
            NoSkuItemView itemView = (NoSkuItemView) valueLayout.getChildAt(i);
            LogHelper.logWarning("itemView.getAttributeValue().getId()==" + itemView.getAttributeValue().getId());
            // Only enables; matching chips keep their selected state and nothing is disabled here,
            // so chips left out stay as clearSelection set them.
            if (attributeValue.getStandardValId() == itemView.getAttributeValue().getId()) {
                LogHelper.logWarning("itemView.setEnabled(true)");
                itemView.setEnabled(true);
            }
        }
    }

    public void selectValue(NoSkuAttribute selectedAttribute) {
        for (int i = 0; i < valueLayout.getChildCount(); i++) {
            NoSkuItemView itemView = (NoSkuItemView) valueLayout.getChildAt(i);
            // A null value selects nothing; chips that don't match are not deselected here, so
            // more than one can end up selected without a prior clearSelection.
            if (selectedAttribute.getValue() != null
                    && selectedAttribute.getValue().getStandardValId() == itemView.getAttributeValue().getId()) {
                itemView.setEnabled(true);
                itemView.setSelected(true);
            }
        }
    }

    @Override
    public boolean isSelected() {
        // Means any chip is selected, not this layout's own selected flag; an empty row returns
        // false.
        boolean selected = false;
        for (int i = 0; i < valueLayout.getChildCount(); i++) {
            NoSkuItemView itemView = (NoSkuItemView) valueLayout.getChildAt(i);
            if (itemView.isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    public String getAttributeName() {
        return nameView.getText().toString();
    }

    private class ItemClickListener implements OnClickListener {

        private NoSkuItemView itemView;
        private int position;

        ItemClickListener(int position, NoSkuItemView view) {
            this.position = position;
            this.itemView = view;
        }

        @Override
        public void onClick(View v) {
            notifyItemClick(position, itemView);
        }
    }

    private void notifyItemClick(int position, NoSkuItemView itemView) {
        // on is the state after toggling, e.g. an unselected chip reports true; the chip itself is
        // not changed, and listener is used without a null check, so setListener must come before
        // any click.
        boolean on = !itemView.isSelected();
        NoSkuAttribute attribute = new NoSkuAttribute();
        attribute.setKey(this.key);
        attribute.setValue(new GoodsSkuValue(itemView.getAttributeValue()));
        listener.onSelectionChanged(position, on, attribute);
    }

    public interface SelectionListener {
        void onSelectionChanged(int position, boolean on, NoSkuAttribute attribute);
    }
}

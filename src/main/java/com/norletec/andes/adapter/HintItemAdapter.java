/*
 * Fills a grid of hint cells from HintItem objects, writing each item's title and content into a
 * reused or newly inflated layout_shop_hint view.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.bean.HintItem;

import java.util.List;

/**
 * 提示标签的网格：标题和内容
 */
public class HintItemAdapter extends ArrayAdapter<HintItem> {
    public HintItemAdapter(Context context, List<HintItem> hintItems) {
        // Resource 0 is not used, because getView inflates the layout itself.
        super(context, 0, hintItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is given; a reused cell gets both texts
            // overwritten.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_hint, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hint_title)).setText(getItem(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_hint_content)).setText(getItem(position).getContent());
        return convertView;
    }
}

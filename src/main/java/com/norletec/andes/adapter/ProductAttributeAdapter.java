/*
 * Lists product attributes in the platform's two-line item layout, with the name on the first line
 * and the value on the second, reusing recycled rows.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norletec.andes.bean.NamedBuffer;

import java.util.List;

/**
 * 商品规格参数：参数名和它的取值
 */
public class ProductAttributeAdapter extends ArrayAdapter<NamedBuffer> {
    public ProductAttributeAdapter(Context context, List<NamedBuffer> attributes) {
        // Resource 0 is ignored, because getView inflates its own layout.
        super(context, 0, attributes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 is the framework layout holding text1 and text2, so no app layout
            // is needed.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getBuffer());
        return convertView;
    }
}

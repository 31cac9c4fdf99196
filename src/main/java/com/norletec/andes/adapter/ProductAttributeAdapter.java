package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norletec.andes.bean.NamedBuffer;

import java.util.List;

/**
 * 商品规格参数：参数名和它的取值
 */
public class ProductAttributeAdapter extends BaseAdapter {
    private Context context;
    private List<NamedBuffer> attributes;

    public ProductAttributeAdapter(Context context, List<NamedBuffer> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(attributes.get(position).getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(attributes.get(position).getBuffer());
        return convertView;
    }
}

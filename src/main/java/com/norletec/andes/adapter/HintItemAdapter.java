package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.bean.HintItem;

import java.util.List;

/**
 * 提示标签的网格：标题和内容
 */
public class HintItemAdapter extends BaseAdapter {
    private Context context;
    private List<HintItem> hintItems;

    public HintItemAdapter(Context context, List<HintItem> hintItems) {
        this.context = context;
        this.hintItems = hintItems;
    }

    @Override
    public int getCount() {
        return hintItems.size();
    }

    @Override
    public Object getItem(int position) {
        return hintItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_shop_hint, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hint_title)).setText(hintItems.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_hint_content)).setText(hintItems.get(position).getContent());
        return convertView;
    }
}

/*
 * Reuses IncomeAdapter for lines of text and registers the given listener for item clicks once the
 * parent constructor has run; the listener interface adds no methods.
 */
package com.norletec.andes.adapter;

import android.app.Activity;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

/**
 * 合伙人积分记录的列表，每行一条文字，点击交给监听器
 */
public class PointRecordAdapter extends IncomeAdapter {

    public PointRecordAdapter(Activity activity, List<String> items, OnItemClickListener listener) {
        super(activity, items);
        setOnItemClickListener(listener);
    }

    public interface OnItemClickListener extends ItemClickListener {
    }
}

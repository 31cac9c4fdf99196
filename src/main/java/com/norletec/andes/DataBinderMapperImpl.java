/*
 * Registers a data-binding mapper that gives the dialog_product_sku layout the internal id 1 in a
 * one-entry SparseIntArray, and reports the base-adapters mapper as its single dependency so both
 * are consulted.
 */
package com.norletec.andes;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{
    private static final SparseIntArray layoutIdMap;

    static {
        layoutIdMap = new SparseIntArray(1);
        layoutIdMap.put(R.layout.dialog_product_sku, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

}

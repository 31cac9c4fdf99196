/*
 * Reuses IncomeAdapter unchanged, passing the activity and the list of text lines to its
 * constructor.
 */
package com.norletec.andes.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 合伙人计划的列表，每行一条文字
 */
public class PartnerAdapter extends IncomeAdapter {

    public PartnerAdapter(Activity activity, ArrayList<String> items) {
        super(activity, items);
    }
}

/*
 * Adds nothing to IncomeAdapter but a constructor that passes the activity and the text lines
 * through.
 */
package com.norletec.andes.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 间接推荐记录的列表，每行一条文字
 */
public class IndirtRecommendAdapter extends IncomeAdapter {

    public IndirtRecommendAdapter(Activity activity, List<String> items) {
        super(activity, items);
    }
}

/*
 * Shows one grid cell per entry in the sign list, each reading a sign rule of type 29 and showing
 * how many xin beans it gives. getRule does the lookup for both getItem and getView, so the two
 * return the same rule for a position.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.SignBean;

/**
 * 签到规则的网格：每格是一条签到（类型29）规则，显示可领的鑫豆数
 */
public class SignRuleAdapter extends BaseAdapter {
    private List<SignBean> signList;
    private Context context;

    public SignRuleAdapter(List<SignBean> signList, Context context) {
        this.signList = signList;
        this.context = context;
    }

    /**
     * The list holds the same sign info once for each of its sign rules, so cell i shows rule i.
     */
    private SignBean.RuleList getRule(int position) {
        List<SignBean.RuleList> signRules = new ArrayList<>();
        // The entry at position is filtered down to its type-29 rules, and the rule at that same
        // index is taken: for position 2, the third entry's third type-29 rule is returned.
        for (SignBean.RuleList rule : signList.get(position).getList()) {
            if (rule.getRuleType() == 29) {
                signRules.add(rule);
            }
        }
        // Throws IndexOutOfBoundsException when the entry has position or fewer type-29 rules.
        return signRules.get(position);
    }

    @Override
    public int getCount() {
        return signList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRule(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id holds only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        SignBean.RuleList rule = getRule(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("+" + rule.getHandselNum() + context.getString(R.string.xin_bean));
        return convertView;
    }
}

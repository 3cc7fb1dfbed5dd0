/*
 * Shows each full-discount rule as one line, formatted from the manjian_guize_i9 string with the
 * threshold amount and the reduction amount.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.sale.model.FullDiscountsResult;

import java.util.List;

/**
 * 满减规则：每条“满 X 元减 Y 元”
 */
public class FullDiscountsRuleAdapter extends BaseAdapter {

    private final List<FullDiscountsResult.RuleBean> rules;

    public FullDiscountsRuleAdapter(List<FullDiscountsResult.RuleBean> rules) {
        this.rules = rules;
    }

    @Override
    public int getCount() {
        // A null rule list shows no rows.
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast without a type check, so the root of the item_full_discount_rule
        // layout must be a TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_discount_rule, parent, false));
        FullDiscountsResult.RuleBean rule = rules.get(position);
        // The format string receives the full amount first and the discount amount second, e.g.
        // 100 and then 10.
        tv.setText(parent.getContext().getString(R.string.manjian_guize_i9, rule.getFull_amount(), rule.getDiscount_amount()));
        return tv;
    }
}

/*
 * Builds rows for the pay method list from PayMethods entries. An entry whose paytype_value equals
 * GROUP_TITLE_TYPE becomes a bare header view from the group layout. Every other entry becomes a
 * row with its icon resource, its paytype name and a check whose state comes from isSelected. A
 * method row is disabled when is_manager or is_client is "F".
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.pay.model.PayMethodsResult;

import java.util.List;

/**
 * Rows of the pay method list: icon, name and a check for the chosen one. A method that the
 * supplier ("is_manager") or the client side ("is_client") has not opened is shown disabled; a row
 * of GROUP_TITLE_TYPE is a header above the grouped methods.
 */
public class PayMethodAdapter extends BaseAdapter {
    /**
     * This value of paytype_value marks a header entry rather than a real pay method.
     */
    public static final String GROUP_TITLE_TYPE = "group_title";
    private final Context context;
    private final List<PayMethodsResult.PayMethods> data;

    public PayMethodAdapter(Context context, List<PayMethodsResult.PayMethods> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethodsResult.PayMethods method = data.get(position);
        // Headers are tested first, so a header entry never reaches the icon, name and enable
        // binding. The header layout is returned as inflated, with no text set here, and its root
        // must be a TextView or the cast fails.
        if (GROUP_TITLE_TYPE.equals(method.getPaytype_value())) {
            TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pay_method_group, parent, false);
            return title;
        }
        // A new row is inflated on every call and convertView is not read, so views of the two
        // layouts are never swapped between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false);
        ((ImageView) view.findViewById(R.id.pay_method_icon)).setImageResource(method.getImgIcon());
        ((TextView) view.findViewById(R.id.pay_method_name)).setText(method.getPaytype());
        view.findViewById(R.id.pay_method_check).setSelected(method.isSelected());
        // Only an explicit "F" disables the row; null, "T" or any other value counts as open. For
        // example, is_manager "T" with is_client "F" gives a disabled row.
        view.setEnabled(!"F".equals(method.getIs_manager()) && !"F".equals(method.getIs_client()));
        return view;
    }
}

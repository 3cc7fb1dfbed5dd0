/*
 * Shows each custom field of a goods as one TextView that joins its name and value with a
 * full-width colon.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * A goods' custom fields on its detail: "name：value" rows.
 */
public class FieldDataAdapter extends BaseAdapter {

    private final List<GoodsItem.CustomFiled> list;

    /**
     * The list must be non-null, since getCount reads its size directly.
     */
    public FieldDataAdapter(List<GoodsItem.CustomFiled> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise a plain new TextView is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsItem.CustomFiled field = list.get(position);
        tv.setText(field.getName() + "：" + field.getValue());
        return tv;
    }
}

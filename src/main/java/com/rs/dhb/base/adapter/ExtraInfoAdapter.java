package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.ExtraInfo;

import java.util.List;

/**
 * 商品的自定义字段，一行“名称：值”
 */
public class ExtraInfoAdapter extends BaseAdapter {

    private final List<ExtraInfo> list;

    public ExtraInfoAdapter(List<ExtraInfo> list) {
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
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setTextColor(Color.parseColor("#666666"));
        text.setText(list.get(position).name + "：" + list.get(position).value);
        return text;
    }
}

/*
 * Shows the steps of a return order's flow, one row per RetuensStatusFlow with its name and create
 * date. Both texts take the primary color when isDoing is true and the gray text color otherwise,
 * so the step in progress stands out.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.returngoods.model.RetuensStatusResult.RetuensStatusFlow;

import java.util.List;

/**
 * 退货单流程：每步一行，名称与时间；当前一步突出显示
 */
public class ReturnsStatusAdapter extends BaseAdapter {

    private Context context;
    private List<RetuensStatusFlow> flows;

    public ReturnsStatusAdapter(Context context, List<RetuensStatusFlow> flows) {
        this.context = context;
        this.flows = flows;
    }

    @Override
    public int getCount() {
        return flows.size();
    }

    @Override
    public Object getItem(int position) {
        return flows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are looked up on each call without a holder; a reused view only skips inflation.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rt_st_lv_layout, null);
        }
        RetuensStatusFlow flow = flows.get(position);
        TextView nameV = (TextView) view.findViewById(R.id.rt_st_lv_name);
        TextView timeV = (TextView) view.findViewById(R.id.rt_st_lv_time);
        nameV.setText(flow.getName());
        timeV.setText(flow.getCreate_date());
        // The color is set on every bind in both cases. Otherwise a recycled row that came from
        // the step in progress would keep the primary color.
        int color = context.getResources().getColor(flow.isDoing() ? R.color.colorPrimary : R.color.text_gray);
        nameV.setTextColor(color);
        timeV.setTextColor(color);
        return view;
    }
}

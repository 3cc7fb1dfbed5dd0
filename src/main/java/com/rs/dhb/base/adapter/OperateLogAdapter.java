/*
 * Feeds a ListView with shipment log entries, each row showing a time, a title and an optional
 * remark. Rows reuse views through a Holder kept in the view's tag. The first row is drawn in
 * orange, and later rows use grey and dark text.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.order.model.ShipsItem;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

public class OperateLogAdapter extends BaseAdapter {

    private Context context;
    private List<ShipsItem> logs;

    public OperateLogAdapter(Context context, List<ShipsItem> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public Object getItem(int location) {
        return logs.get(location);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            // Inflated with no parent, so the parent does not apply the layout root's params.
            view = LayoutInflater.from(context).inflate(R.layout.operatelog_lv_layout, null);
            holder = new Holder(view);
            // The Holder is stored in the tag so that recycled views skip the view lookups.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        ShipsItem log = logs.get(position);
        holder.time.setText(log.getTime());
        holder.title.setText(log.getTitle());
        // An empty remark is set to GONE so it takes no space. Both branches set visibility
        // because a reused view may still hold another row's state.
        if (!StringUtils.isEmpty(log.getRemark())) {
            holder.remarkV.setText(log.getRemark());
            holder.remarkV.setVisibility(View.VISIBLE);
        } else {
            holder.remarkV.setVisibility(View.GONE);
        }
        // Only position 0 is highlighted. The else branch resets the colors because a recycled
        // view may have been row 0 before.
        if (position == 0) {
            holder.time.setTextColor(Color.parseColor("#fe4600"));
            holder.title.setTextColor(Color.parseColor("#fe4600"));
            holder.remarkV.setTextColor(Color.parseColor("#fe4600"));

        } else {
            holder.time.setTextColor(Color.parseColor("#757575"));
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.remarkV.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }


    class Holder {

        @BindView(R.id.operate_lv_time) TextView time;
        @BindView(R.id.operate_lv_content) TextView title;
        @BindView(R.id.operate_lv_content_remark) TextView remarkV;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

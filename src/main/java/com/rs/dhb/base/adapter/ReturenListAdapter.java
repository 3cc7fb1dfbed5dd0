/*
 * Builds the rows of the return order list and sends every tap to one AdapterItemListener with an
 * action code. Code 0 comes from the whole row and carries the ReturnListItem. Code 1 comes from
 * the cancel button and carries only the returns id. Code 2 comes from the pay view and carries
 * the item. The cancel button shows only when the status text equals the daishenhe string, and the
 * pay view only when it equals the daifahuo string, so the status must arrive as that same display
 * text.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.returngoods.model.ReturnListResult.ReturnListItem;

import java.util.List;

/**
 * 退货单列表：点行看详情 (0, 退货单)，待审核的可取消 (1, 退货单 id)，待发货的可填写物流 (2, 退货单)
 */
public class ReturenListAdapter extends BaseAdapter {

    private List<ReturnListItem> items;
    private Context context;
    /**
     * This must be non-null once rows are shown, because every click handler calls it directly.
     */
    private AdapterItemListener listener;

    public ReturenListAdapter(List<ReturnListItem> items, Context context, AdapterItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // One Holder is built per inflated view and stored in its tag, so a recycled view skips
        // the ButterKnife lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rt_ls_lv_layout, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // This is final so that the click handlers below can capture this position's item.
        final ReturnListItem item = items.get(position);
        holder.numV.setText(item.getReturns_num());
        holder.statusV.setText(item.getStatus());
        holder.timeV.setText(item.getCreate_date());
        holder.totalV.setText(context.getString(R.string.rmb_sign, item.getReturns_total()));
        // Visibility is set both ways because a recycled view may come from a row with another
        // status.
        holder.cancelV.setVisibility(context.getString(R.string.daishenhe).equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        holder.payV.setVisibility(context.getString(R.string.daifahuo).equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        // The listeners are replaced on every bind, so a recycled row always reports the item it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(0, v, item);
            }
        });
        holder.cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(1, v, item.getReturns_id());
            }
        });
        holder.payV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(2, v, item);
            }
        });
        return view;
    }

    static class Holder {
        @BindView(R.id.rt_ls_lv_num)
        TextView numV;
        @BindView(R.id.rt_ls_lv_status)
        TextView statusV;
        @BindView(R.id.rt_ls_lv_time)
        TextView timeV;
        @BindView(R.id.rt_ls_lv_total)
        TextView totalV;
        @BindView(R.id.rt_ls_lv_cancel)
        TextView cancelV;
        @BindView(R.id.rt_ls_lv_pay)
        TextView payV;

        /**
         * Fills the annotated fields from the views of this row, so every bound id must exist in
         * the row layout.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

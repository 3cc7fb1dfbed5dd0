/*
 * Binds a list of rebate log entries to ListView rows, one row per entry, showing the operation,
 * remark and creation date. getView reuses recycled rows through a holder kept in the view tag,
 * then styles each row by its position. The first row gets a highlighted status colour, the done
 * flag and a hidden line1View. The last row hides its line3View. Row height is computed per item
 * from measured text when a remark exists, and is a fixed height otherwise.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.me.bean.RebateLogResult;
import com.rs.dhb.widget.text.TextMeasureUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

public class RebateLogAdapter extends BaseAdapter {
    /**
     * The list is held by reference and not copied, so the count and the rows follow its current
     * contents.
     */
    private List<RebateLogResult.DataBean> rebateList;

    public RebateLogAdapter(List<RebateLogResult.DataBean> rebateList) {
        this.rebateList = rebateList;
    }

    @Override
    public int getCount() {
        return rebateList.size();
    }

    @Override
    public Object getItem(int i) {
        return rebateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RebateLogHolder holder = null;
        // A null view means no recycled row is available, so one is inflated and its child lookups
        // are cached in a holder on the tag. Otherwise the cached holder is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rebate_ctrl_log_layout, viewGroup, false);
            holder = new RebateLogHolder(view);
            view.setTag(holder);
        } else {
            holder = (RebateLogHolder) view.getTag();
        }
        RebateLogResult.DataBean item = rebateList.get(i);
        holder.statusView.setText(item.getOperation());
        holder.reasonView.setText(item.getRemark());
        holder.timeView.setText(item.getCreate_date());

        // Both branches set the visibility, height, colour and flag, because a recycled row may
        // have been styled for another position. Only index 0 gets the orange text, the log_done
        // flag and an invisible line1View.
        if (i == 0) {
            holder.line1View.setVisibility(View.INVISIBLE);
            // The cast requires line1View to sit inside a LinearLayout. Both branches give it the
            // same 40dip height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line1View.getLayoutParams();
            params.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            holder.line1View.setLayoutParams(params);
            holder.statusView.setTextColor(Color.parseColor("#ff6645"));
            holder.flagView.setImageResource(R.drawable.log_done);
            viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_29_dip);
        } else {
            holder.line1View.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line1View.getLayoutParams();
            params.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40_dip);
            holder.line1View.setLayoutParams(params);
            holder.statusView.setTextColor(Color.parseColor("#000000"));
            holder.flagView.setImageResource(R.drawable.log_undo);
            viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_19_dip);
        }

        // The root's params are cast to AbsListView.LayoutParams because the row was inflated
        // against the list as its parent.
        AbsListView.LayoutParams rootParams = (AbsListView.LayoutParams) holder.rootLayout.getLayoutParams();
        // With a remark, the height is three 32dip gaps plus the heights
        // TextMeasureUtil.getTextHeight returns for the operation and remark text with the 30dip
        // size. For example, with 32px gaps and heights of 40 and 80, the result is 96+40+80=216.
        // With no remark, a fixed 100dip is used.
        if (!StringUtils.isEmpty(item.getRemark())) {
            rootParams.height = (int) (viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_32_dip) * 3 + TextMeasureUtil.getTextHeight(holder.statusView, item.getOperation(), viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30_dip)) + TextMeasureUtil.getTextHeight(holder.reasonView, item.getRemark(), viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30_dip)));
        } else {
            rootParams.height = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100_dip);
        }
        holder.rootLayout.setLayoutParams(rootParams);

        // Only the last row hides line3View. Every other row sets it back to visible, since rows
        // are recycled.
        if (i == rebateList.size() - 1) {
            holder.line3View.setVisibility(View.GONE);
        } else {
            holder.line3View.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches the seven child views found once per inflated row, so that rebinding skips the
     * lookups.
     */
    private class RebateLogHolder {
        TextView line1View;
        ImageView flagView;
        TextView statusView;
        TextView reasonView;
        TextView timeView;
        TextView line3View;
        RelativeLayout rootLayout;

        public RebateLogHolder(View view) {
            line1View = (TextView) view.findViewById(R.id.line1);
            line3View = (TextView) view.findViewById(R.id.line3);
            flagView = (ImageView) view.findViewById(R.id.img_flag);
            statusView = (TextView) view.findViewById(R.id.status);
            reasonView = (TextView) view.findViewById(R.id.reason);
            timeView = (TextView) view.findViewById(R.id.ctrl_time);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }
    }
}

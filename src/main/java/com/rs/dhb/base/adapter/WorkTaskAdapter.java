/*
 * Binds work task entries in a BaseQuickAdapter list, showing the job number, task number, task
 * name and an optional billing name. Tapping the job number toggles its selected state in place.
 * It then reports the row's layout position to the registered AdapterItemListener.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.shoppingcar.model.WorkTaskResult;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

public class WorkTaskAdapter extends BaseQuickAdapter<WorkTaskResult.DataBean.ListBean, BaseViewHolder>
{
	private AdapterItemListener listener;

	public WorkTaskAdapter(int layoutResId, @Nullable List<WorkTaskResult.DataBean.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(final BaseViewHolder helper, WorkTaskResult.DataBean.ListBean item) {
		helper.setText(R.id.work_no, item.getJob_no());
		helper.getView(R.id.work_no).setSelected(item.isSelected());
		helper.setText(R.id.task_no, item.getJob_task_no());
		helper.setText(R.id.task_name, item.getJob_task_name());
		// The click flips only the view's selection. The item's selected flag is read again on
		// every bind.
		helper.getView(R.id.work_no).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				helper.getView(R.id.work_no).setSelected(!helper.getView(R.id.work_no).isSelected());
				// The position is read at click time, so the reported index follows the current
				// layout and not the position at bind time.
				int pos = helper.getLayoutPosition();
				if (listener != null)
					listener.adapterViewClicked(pos, v, true);
			}
		});
		// An empty billing name hides its view. Otherwise a fixed label prefix is prepended to the
		// name.
		if (StringUtils.isEmpty(item.getBill_name()))
			helper.setVisible(R.id.bill_name, false);
		else
		{
			helper.setVisible(R.id.bill_name, true);
			helper.setText(R.id.bill_name, "\u5f00\u7968\u5ba2\u6237\u540d\u79f0\uff1a" + item.getBill_name());
		}
	}

	/**
	 * With no listener set, clicks only toggle the selection.
	 */
	public void setListener(AdapterItemListener listener) {
		this.listener = listener;
	}
}

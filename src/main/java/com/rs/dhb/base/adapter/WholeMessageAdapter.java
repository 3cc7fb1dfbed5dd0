/*
 * Lists message entries, each row showing an icon, a title, an optional subtitle and a count
 * badge. getView recycles rows through a holder bound by ButterKnife and stored in the view tag.
 * On each bind it resets the icon, the badge text and visibility, and the subtitle visibility from
 * the item.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.message.model.MessageListResult;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

public class WholeMessageAdapter extends BaseAdapter {
	private List<MessageListResult.MessageListItem> items;
	private LayoutInflater inflater;

	public WholeMessageAdapter(Context c, List<MessageListResult.MessageListItem> items) {
		this.items = items;
		this.inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListResult.MessageListItem item = items.get(position);
		Holder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own params are not applied against
			// the list at inflation.
			convertView = inflater.inflate(R.layout.whole_msg_lv_layout, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.iconV.setImageResource(item.getIconId());
		// A null, empty or "0" count hides the badge. Otherwise the count is parsed with
		// Integer.valueOf, so a non-numeric count throws NumberFormatException. Above 99, a capped
		// label is shown and the badge is widened to 60dip: "150" gets the capped label, while "7"
		// shows as "7".
		if (item.getCount() == null || "0".equals(item.getCount())
				|| "".equals(item.getCount())) {
			holder.numberV.setVisibility(View.GONE);
		} else {
			if (Integer.valueOf(item.getCount()) > 99) {
				holder.numberV.setText("99\u002b");
				ViewGroup.LayoutParams layoutParams = holder.numberV.getLayoutParams();
				layoutParams.width = CommonUtil.getDimens(R.dimen.dimen_60_dip);
				holder.numberV.setLayoutParams(layoutParams);
			} else {
				holder.numberV.setText(item.getCount());
			}
			holder.numberV.setVisibility(View.VISIBLE);
		}
		// An empty content string hides the subtitle, but its text is still set below.
		if (StringUtils.isEmpty(item.getContent())) {
			holder.subTitleV.setVisibility(View.GONE);
		} else {
			holder.subTitleV.setVisibility(View.VISIBLE);
		}
		holder.titleV.setText(item.getTitle());
		holder.subTitleV.setText(item.getContent());
		return convertView;
	}

	/**
	 * ButterKnife.bind in the constructor fills these fields from the passed row view.
	 */
	class Holder {
		@BindView(R.id.msg_lv_icon)
		ImageView iconV;
		@BindView(R.id.msg_lv_title)
		TextView titleV;
		@BindView(R.id.lay_line)
		TextView layLine;
		@BindView(R.id.msg_lv_subtitle)
		TextView subTitleV;
		@BindView(R.id.msg_lv_num)
		TextView numberV;

		public Holder(View v) {
			ButterKnife.bind(this,v);
		}
	}
}

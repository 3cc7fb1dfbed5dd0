/*
 * Shows a goods item's combined-product components as a list in the activity's layout, and hides
 * the section when there are none. showCombinedPrices copies the input, shows at most
 * collapsedLimit rows, and hands the shown list to setupPutawayToggle. That method's click handler
 * refills the same list and refreshes the adapter. The expanded flag and the adapter field are
 * shared by both methods; the handler relies on the adapter that showCombinedPrices assigns right
 * after registering it.
 */
package com.rs.dhb.goods.pricing;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.ArrayList;
import java.util.List;

import lib.base.adapter.list.CommonAdapter;
import lib.base.adapter.list.ViewHolder;
import rs.dhb.manager.goods.model.MGoodsDetailResult.MGoodsPriceCombined;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 组合产品价格展示类
 */
public class CombinedPriceView {
	public static final String VALUE_ONE="1";
	public static final String VALUE_TWO="2";
	private Activity activity;
	private CombinedPriceAdapter adapter;
	/**
	 * Flips on each toggle click and decides whether the next click shows every row or only the
	 * first collapsedLimit rows.
	 */
	private boolean expanded = false; // 标记是否展开状态
	/**
	 * With the default of 5, a list of 8 components first shows 5 rows plus the toggle; 5 or fewer
	 * components show every row and hide the toggle.
	 */
	private int collapsedLimit = 5; // 折叠时显示的条目数

	public CombinedPriceView(Activity activity) {
		this.activity = activity;
	}

	
	
	/**
	 * 设置收起/展开按钮
	 * @param fullData
	 * @param displayData
	 * @param hasMore
	 */
	private void setupPutawayToggle(ArrayList<MGoodsPriceCombined> fullData,
			List<MGoodsPriceCombined> displayData, boolean hasMore) {
		// Looked up in the activity, so the toggle view must sit in the same layout as the list.
		TextView putawayView = (TextView) activity
				.findViewById(R.id.id_item_goods_combined_detail_putaway_tv);
		if (hasMore) {
			putawayView.setVisibility(View.VISIBLE);
			putawayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 清空显示数据，避免叠加
					displayData.clear();
					// displayData is the list the adapter holds, so it is refilled in place and no
					// new adapter is needed.
					if (!expanded) {
						// 展开全部
						displayData.addAll(fullData);
						putawayView
								.setText(activity
										.getResources()
										.getString(
												R.string.string_goods_combined_putaway));
					} else {
						// 仅显示前N项
						displayData.addAll(fullData.subList(0, collapsedLimit));
						putawayView
								.setText(activity
										.getResources()
										.getString(
												R.string.string_goods_combined_open));
					}
					expanded = !expanded;
					// The adapter field is read at click time, so it reaches the adapter built in
					// showCombinedPrices even though that is assigned after this listener is set.
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			putawayView.setVisibility(View.GONE);
		}
	}

	/**
	 * 配置开关是否打开
	 * 
	 * @param isHome
	 * @return
	 */
	public static boolean isGroupGoodsEnabled(boolean isHome) {
		// Only the exact value "T" enables the feature; a missing config object or field throws
		// inside the try and gives false.
		try {
			// isHome picks the manager-side system info instead of the application config.
			if (isHome) {
				return MHomeActivity.managerSystemInfo.getCompany_feature()
						.getEnabled_group_goods().equals("T");
			} else {
				return DhbApplication.appConfig.getCompany_feature()
						.getEnabled_group_goods()
						.equals("T");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 组合产品价格解析展示
	 * 
	 * @param dataList
	 */
	@SuppressWarnings("unchecked")
	public void showCombinedPrices(ArrayList<MGoodsPriceCombined> dataList,
			boolean isHome) {
		try {
			LinearLayout linearLayout = (LinearLayout) activity
					.findViewById(R.id.id_goods_price_combined_ll);
			RealHeightListView listView = (RealHeightListView) activity
					.findViewById(R.id.id_goods_price_combined_lv);
			// A null or empty list hides the whole section.
			if (dataList != null && dataList.size() > 0) {
				linearLayout.setVisibility(View.VISIBLE);

				// Serializing and parsing with fastjson builds a new list of new objects, so
				// changes to the shown rows do not touch dataList.
				List<MGoodsPriceCombined> fullData = (ArrayList<MGoodsPriceCombined>) JSON
						.parseArray(JSON.toJSONString(dataList),
								MGoodsPriceCombined.class);
				// When there are more than collapsedLimit rows, only a subList view of the first
				// collapsedLimit is shown at first.
				boolean hasMore = fullData.size() > collapsedLimit;

				// 如果有更多数据则只显示前 N 项

				List<MGoodsPriceCombined> displayData = hasMore ? fullData
						.subList(0, collapsedLimit) : fullData;

				// dataList is the full source used when expanding, while displayData is the list
				// the adapter below will hold.
				setupPutawayToggle(dataList, displayData, hasMore);

				adapter = new CombinedPriceAdapter(activity,
						R.layout.item_goods_combined_detail, displayData);
				listView.setAdapter(adapter);
			} else {
				linearLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure, such as a view missing from the layout, is only printed, and the steps
			// after it are not run.
			e.printStackTrace();
		}
	}

	/**
	 * 组合产品价格
	 */
	private class CombinedPriceAdapter extends
			CommonAdapter<MGoodsPriceCombined> {

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param layoutId
		 * @param data
		 */
		public CombinedPriceAdapter(Context context, int layoutId,
				List<MGoodsPriceCombined> data) {
			super(context, layoutId, data);
		}

		@Override
		protected void convert(ViewHolder holder, MGoodsPriceCombined item, int pos) {
			// Each branch sets the image, so a reused row never keeps an earlier picture; an empty
			// URL falls back to a local placeholder drawable.
			String goodsPicture = item.getGoods_picture();
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder
					.getView(R.id.id_item_goods_combined_detail_goods_picture_iv);

			if (!StringUtils.isEmpty(goodsPicture)) {
				simpleDraweeView.setImageURI(Uri.parse(goodsPicture));
			} else {
				simpleDraweeView
						.setImageResource(R.drawable.invalid2);
			}

			holder.setText(
					R.id.id_item_goods_combined_detail_goods_name_tv, item.getGoods_name());

			TextView optionsNameTv = (TextView) holder
					.getView(R.id.id_item_goods_combined_detail_options_name_tv);
			String optionName = item.getOptions_name();
			// The variant-name line is hidden rather than left blank when there is no name.
			if (!StringUtils.isEmpty(optionName)) {
				optionsNameTv.setText(optionName);
				optionsNameTv.setVisibility(View.VISIBLE);
			} else {
				optionsNameTv.setVisibility(View.GONE);
			}

			holder.setText(
					R.id.id_item_goods_combined_detail_whole_price_tv,
					CommonUtil.roundPriceBySystem(item.getWhole_price()));

			holder.setText(
					R.id.id_item_goods_combined_detail_unit_name_tv, item.getUnit_name());

			// The quantity is shown after "x ", rounded by the system setting without trailing
			// zeros.
			holder.setText(
					R.id.id_item_goods_combined_detail_number_tv, "x "
							+ CommonUtil.roundBySystemNoZeroEnd(item
									.getNumber()));
		}
	}
}

/*
 * Requests a goods item's variant data through GoodsListModel and, when it acts as its own
 * callback, opens a dialog for the result. networkSuccess parses the response into NOptionsResult.
 * It opens the fullscreen multi-variant dialog when the goods order's options flag is "T", and the
 * single-variant dialog otherwise. The selection listener, the dismiss listener and the ids stored
 * by loadOptionsByCart are read when a dialog is built, so they must be set before the response
 * arrives.
 */
package com.rs.dhb.goods.pricing;

import android.app.Activity;
import android.content.DialogInterface;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

/**
 * 多变种数据加载类
 */
public class MultiOptionLoader implements NetworkCallback {

	private Activity activity;
	private GoodsListModel goodsListModel;

	private ResultCallback selectListener = null;
	/**
	 * Set only by loadOptionsByCart, from pricingId, promotionId and promotionType, and later
	 * handed to the single-variant dialog; plain loadOptions leaves them as they were.
	 */
	private String firstOption, secondOption, thirdOption;
	private DialogInterface.OnDismissListener dismissListener;

	public MultiOptionLoader(Activity activity) {
		this.activity = activity;
		goodsListModel = new GoodsListModel();
	}

	/**
	 * 是否有效
	 * @param value
	 * @return
	 */
	public boolean isEnabledFlag(String value) {
		// Only the exact string "T" counts as enabled; null, empty or any other value gives false.
		if (!StringUtils.isEmpty(value) && value.equals("T")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取多变种数据
	 * @param goodsId
	 * @param callback
	 */
	public void loadOptions(String goodsId, NetworkCallback callback) {
		// With a caller's callback, this loader's networkSuccess is not used, so no dialog is
		// opened here.
		if (callback != null) {
			goodsListModel.loadMultOptions(activity, goodsId, callback);
		} else {
			goodsListModel.loadMultOptions(activity, goodsId, this);
		}
	}

	/**
	 *  带参数获取多变种数据
	 * @param goodsId
	 * @param pricingId
	 * @param inventoryId
	 * @param promotionId
	 * @param promotionType
	 */
	public void loadOptionsByCart(String goodsId, String pricingId,
								  String inventoryId, String promotionId, String promotionType) {
		// Stored before the request so that networkSuccess can pass them to the single-variant
		// dialog once the response arrives.
		this.firstOption = pricingId;
		this.secondOption = promotionId;
		this.thirdOption = promotionType;
		goodsListModel.loadMultOptionsByCart(activity, goodsId, pricingId,
				inventoryId, promotionId, promotionType, this);
	}

	public void setSelectListener(ResultCallback selectListener) {
		this.selectListener = selectListener;
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

    /**
	 * 多变种对话框
	 * @param results
	 */
	public void showFullscreenDialog(NOptionsResult.NOptionsData results) {
		NewAdd2SPCDialog2 mDialog = new NewAdd2SPCDialog2(results,
				selectListener, activity, R.style.Dialog_Fullscreen);
		mDialog.setSource(null);
		mDialog.show();
		// Set after show; it still applies when the dialog is later dismissed.
		mDialog.setOnDismissListener(dismissListener);
    }


    /**
	 *  单变种对话框
	 * @param results
	 */
	public void showSingleOptionDialog(NOptionsResult.NOptionsData results) {
		final SingleOptionAddDialog mDialog2 = new SingleOptionAddDialog(
				results,
				selectListener,
				activity,
				R.style.Dialog_Fullscreen);
				// The stored values are passed in the order pricing id, promotion type, promotion
				// id.
				mDialog2.setPromotionParams(firstOption, thirdOption, secondOption);
				mDialog2.show();
				mDialog2.setOnDismissListener(dismissListener);
    }

	@Override
	public void networkSuccess(int statusCode, Object o) {
		// The response is parsed only for status code 404; any other code does nothing.
		if (statusCode == 404) {
			NOptionsResult results = (NOptionsResult) JsonUtils.fromJson(o.toString(),NOptionsResult.class);
			if (results != null && results.getData() != null) {
				NOptionsResult.NOptionsData optionsData = results.getData();
				// The dialog choice rests on the options flag alone: "T" means multiple variants.
				if (isEnabledFlag(optionsData.getGoods_order().getOptions())) {
					showFullscreenDialog(optionsData); // 启用，多变种
				} else {
					showSingleOptionDialog(optionsData); // 不启用，单变种
				}
			}
		}
	}

	@Override
	public void networkFailure(int statusCode, Object o) {

	}

}

/*
 * Small static helpers for goods screens: adding a stock prefix to text, detecting a special-price
 * promotion, and refreshing adapters with a null check.
 */
package com.rs.dhb.goods.pricing;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.rs.dhb.goods.model.GoodsItem;
import com.zenvidex.dhbplugin.text.StringUtils;

/**
 *
 * 抽离大部分有用的方法
 */
public class GoodsUtils {

	private static final String STOCK_TEXT_PREFIX = "库存";


	/**
	 * 拼接库存前缀字符
	 *
	 * @param stockText
	 * @return
	 */
	public static String prefixStockText(String stockText) {
		// For "12" the result is the prefix followed by "12". Text that already contains the
		// prefix is returned unchanged, and null or empty text becomes an empty string.
		if (!StringUtils.isEmpty(stockText)) {
			if (!stockText.contains(STOCK_TEXT_PREFIX)) {
				stockText = STOCK_TEXT_PREFIX + stockText;
			}
		} else {
			stockText = "";
		}
		return stockText;
	}


	/**
	 * 是否是特价促销商品
	 * 
	 * @param mGoodsListBean
	 * @return
	 */
	public static boolean isSpecialPromotion(GoodsItem mGoodsListBean) {
		GoodsItem.GoodsPromotion goodsPromotion = mGoodsListBean.getGoodsPromotion();
		// Returns true only when the default promotion exists and its type is exactly "special"; a
		// missing promotion or default promotion gives false.
		if (goodsPromotion != null
				&& goodsPromotion.getDefault_promotion() != null) {
			String promotion_type = goodsPromotion.getDefault_promotion()
					.getPromotion_type();
			if (!StringUtils.isEmpty(promotion_type)
					&& promotion_type.equals("special")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通知adapter更新数据
	 *
	 * @param mAdapter
	 */
	public static void notifyRecyclerChanged(RecyclerView.Adapter mAdapter) {
		// A null adapter is ignored, so callers may refresh before their adapter is built.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 通知adapter更新数据
	 *
	 * @param mAdapter
	 */
	public static void notifyAdapterChanged(BaseAdapter mAdapter) {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

}

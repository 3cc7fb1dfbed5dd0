/*
 * Package-private contract for the goods filter presenter: loading categories, goods pages,
 * screening data and per-goods options, and passing item clicks, sort state, list resets and
 * popups on to a view.
 */
package com.rs.dhb.goodslist;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;

import java.util.List;

interface GoodsFilterContract {

	void onItemClick(Object data, View view);

	void loadCategory(Fragment tag);

	void openCategory(int current_level);

	/**
	 * All filters are passed as strings; page and limit pick the slice of results, and the
	 * Fragment serves as the request tag.
	 */
	void loadGoods(boolean showLoading, Fragment tag, String keyword, String category, String priceStart,String priceEnd, String brand,String boutique,String sort,int page, int limit, String branchIds);

	void setLoadingState(int type, boolean isLoadAll);

	void clearList();

	void openGoodsList(Activity activity, String category_id, String name);

	void showPopup(View anchorView,String pager);

	void loadScreening(Fragment tag,String collaboratorId);
	void loadMultiOptions(Fragment tag,String goods_id);

	void showGoods(GoodsResult.GoodsResult2 result);
	List<GoodsItem> filterGoods(List<GoodsItem> list);

}

/*
 * Presenter behind a goods list view. Category, goods, screening, option and promotion requests
 * all go through one CategoryModel, and every reply reaches a single callback that switches on the
 * request type. A 303 reply shows the categories at once, goods pages go to onExtraGoodsLoaded,
 * and options open a spec dialog. It can also set the cart badge on the tab bar of the hosting
 * home activity.
 */
package com.rs.dhb.goodslist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goodslist.view.GoodsListView;
import com.rs.dhb.home.activity.HomeActivity;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.List;

public class GoodsListPresenter implements GoodsListContract {

	private GoodsListView view;
	private CategoryModel categoryModel;

	public GoodsListPresenter(GoodsListView view) {
		this.view = view;
		categoryModel = new CategoryModel();
	}

	@Override
	public void onItemClick(Object data, View view2) {
		view.openGoodsDetail(data, view2);
	}

	@Override
	public void loadCategory(Fragment tag) {
		categoryModel.loadCategory(tag, callback);
	}
	/**
	 * The reply arrives as type 406 and opens the screening dialog.
	 */
	public void loadScreening(Fragment tag,String collaboratorId){
		categoryModel.loadScreeningData(tag,null, collaboratorId,callback);
	}
	/**
	 * Filled by a successful 303 reply and null before it; openCategory shows whatever is stored.
	 */
	private CategoryResult.CategoryData categoryData;
	private Category3Level1Adapter categoryAdapter;

	/**
	 * One callback serves every request here; the type code tells the replies apart.
	 */
	private NetworkCallback callback = new NetworkCallback() {
		@Override
		public void networkSuccess(int type, Object data) {
			CategoryResult categoryResult;
			// 303: categories, 400: goods, 404: goods options, 406: screening options, 466: promotions
			switch (type) {
				case 303:
					categoryResult = (CategoryResult) JsonUtils.fromJson(data.toString(),CategoryResult.class);
					if (categoryResult != null && categoryResult.data != null) {
						GoodsListPresenter.this.categoryData = categoryResult.data;
						// Shows the categories as soon as they arrive. The level count is
						// converted here, but openCategory ignores it.
						openCategory(Integer.valueOf(GoodsListPresenter.this.categoryData.level_num));
					}
					break;

				case 406:
					ScreeningItemResult screeningItemResult = (ScreeningItemResult)JsonUtils.fromJson(data.toString(), ScreeningItemResult.class);
					if (screeningItemResult!=null&&screeningItemResult.getData()!=null) {
						view.showScreeningDialog(screeningItemResult.getData());
					}
					break;
				case 400:
					GoodsResult goodsResult = (GoodsResult) JsonUtils.fromJson(data.toString(), GoodsResult.class);
					if (goodsResult != null && goodsResult.getData() != null) {
						GoodsListPresenter.this.view.onExtraGoodsLoaded(goodsResult.getData());
					}
					break;
				case 404:
					NOptionsResult optionsR = (NOptionsResult) JsonUtils.fromJson(data.toString(), NOptionsResult.class);
					if (optionsR!=null&&optionsR.getData()!=null){
						view.showSpecDialog(optionsR.getData());
					}
					break;
				case 466:
					if (data != null) {
						OrgPromotionBean promotionBean = (OrgPromotionBean)JsonUtils.fromJsonTyped(data.toString(),OrgPromotionBean.class);
						if (promotionBean!=null&&promotionBean.getData()!=null){
							view.applyPromotions(promotionBean.getData());
						}
					}
					break;
			}
		}

		@Override
		public void networkFailure(int i, Object o) {
			// Any failed request only ends the view's loading state.
			view.onLoadFinished();
		}
	};

	/**
	 * Ignores level_num: every level count goes to showCategories.
	 */
	public void openCategory(int level_num) {
		this.view.showCategories(this.categoryData);
	}

	public void loadGoods(boolean showLoading, Fragment tag, String keyword, String category, String priceStart,String priceEnd, String brand,String boutique, String sort,int page, int limit, String branchIds) {
		// Goods pages come back as type 400 and go to onExtraGoodsLoaded.
		this.categoryModel.loadData(showLoading,tag,null,null,keyword,category,priceStart,priceEnd, brand, boutique,sort,page,limit,callback,branchIds);
	}

	@Override
	public void setLoadingState(int type, boolean isLoadAll) {
		this.view.updateSortButtons(type,isLoadAll);
	}

	@Override
	public void clearList() {
		view.resetPaging();
	}

	@Override
	public void openGoodsList(Activity activity, String category_id, String name) {
		Intent intent = new Intent(activity, GoodsListActivity.class);
		intent.putExtra("category_id", category_id);
		intent.putExtra("title", name);
		AppUtils.startActivitySlideRight(intent, activity);
	}

	@Override
	public void showPopup(View anchorView, String pager) {
		view.flyToCart(anchorView,pager);
	}

	@Override
	public void loadMultiOptions(Fragment tag,String goods_id){
		categoryModel.loadMultOptions(tag, goods_id,callback);
	}

	/**
	 * Joins the goods ids with commas, so 7, 8 and 9 give "7,8,9", then requests promotions as
	 * type 466. Nothing is sent for an empty list.
	 */
	public void loadPromotions(Fragment tag,List<GoodsItem> goodsItems) {
		if (!com.zenvidex.dhbplugin.collection.CollectionUtils.isEmpty(goodsItems)) {
			StringBuilder builder = new StringBuilder();
			for (GoodsItem item : goodsItems) {
				builder.append(item.getGoods_id()).append(",");
			}
			// Removes the trailing comma. At least one id was appended, so the builder is not
			// empty here.
			builder.deleteCharAt(builder.length() - 1);
			categoryModel.loadPromotion(tag, builder.toString(),callback);
		}
	}

	@Override
	public void showGoods(GoodsResult.GoodsResult2 goodsResult) {
		// Ends the refresh before the page is handed to the view.
		view.finishRefresh();
		view.showGoods(goodsResult);
	}

	@Override
	public List<GoodsItem> filterGoods(List<GoodsItem> list) {
		// Passes the list back unchanged.
		return list;
	}

	/**
	 * 购物车角标：显示在宿主首页的底部栏
	 */
	public void updateCartBadge(int cartCount) {
		// Casts the view to Fragment, so the view must be a Fragment. The badge is set only when
		// its activity is a HomeActivity; otherwise, including when getActivity returns null,
		// nothing happens.
		if (((Fragment) view).getActivity() instanceof HomeActivity) {
			((HomeActivity) ((Fragment) view).getActivity()).tabBarLayout.setNum(cartCount);
		}
	}

}

/*
 * Presenter behind a goods filter view. It sends category, goods, screening, option and promotion
 * requests through one CategoryModel, and every reply reaches a single callback that switches on
 * the request type. A 303 reply is cached as categoryData, which openCategory later reads to
 * choose a category layout by level count. A failure of any request only ends the view's loading
 * state. The other methods forward UI events straight to the view.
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
import com.rs.dhb.goodslist.view.GoodsFilterView;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.List;

public class GoodsFilterPresenter implements GoodsFilterContract {

	private GoodsFilterView view;
	private CategoryModel categoryModel;

	public GoodsFilterPresenter(GoodsFilterView view) {
		this.view = view;
		categoryModel = new CategoryModel();
	}

	@Override
	public void onItemClick(Object data, View view2) {
		view.onGoodsItemClick(data, view2);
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
	 * Set only by a successful 303 reply and null until then; openCategory passes it to the view
	 * as it is.
	 */
	private CategoryResult.CategoryData categoryData;
	private Category3Level1Adapter categoryAdapter;

	/**
	 * Every request made here shares this callback, so the type code is what tells the replies
	 * apart.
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
						GoodsFilterPresenter.this.categoryData = categoryResult.data;
						// Converts level_num to an int and gives it to the view as the source
						// type; openCategory is not called from here.
						GoodsFilterPresenter.this.view.setSourceType(Integer.valueOf(GoodsFilterPresenter.this.categoryData.level_num));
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
						GoodsFilterPresenter.this.view.onGoodsResult(goodsResult.getData());
					}
					break;
				case 404:
					NOptionsResult optionsR = (NOptionsResult) JsonUtils.fromJson(data.toString(), NOptionsResult.class);
					if (optionsR!=null&&optionsR.getData()!=null){
						view.showOptionsDialog(optionsR.getData());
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
			// Any failed request, whatever its type, only tells the view that loading is over;
			// nothing about the error is passed on.
			view.onLoadFinished();
		}
	};

	/**
	 * Chooses a layout by level count: 1 or 2 levels use addCategoryView, 3 uses addLevel3View,
	 * and 4 or more use addCategory5View. For example, level_num 5 gives addCategory5View.
	 */
	public void openCategory(int level_num) {
		if (level_num<=2) {
			this.view.addCategoryView(this.categoryData);
		}else if (level_num<=3){
			this.view.addLevel3View(this.categoryData);
		}else {
			this.view.addCategory5View(this.categoryData);
		}
	}

	public void loadGoods(boolean showLoading, Fragment tag, String keyword, String category, String priceStart,String priceEnd, String brand,String boutique, String sort,int page, int limit, String branchIds) {
		// Goods pages come back as type 400 and reach the view's onGoodsResult.
		this.categoryModel.loadData(showLoading,tag,null,null,keyword,category,priceStart,priceEnd, brand, boutique,sort,page,limit,callback,branchIds);
	}

	@Override
	public void setLoadingState(int type, boolean isLoadAll) {
		this.view.updateSortState(type,isLoadAll);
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
		view.checkAndFly(anchorView,pager);
	}

	@Override
	public void loadMultiOptions(Fragment tag,String goods_id){
		categoryModel.loadMultOptions(tag, goods_id,callback);
	}

	/**
	 * Joins the goods ids with commas, so ids 12 and 34 give "12,34", then requests their
	 * promotions as type 466. An empty list sends nothing.
	 */
	public void loadPromotions(Fragment tag,List<GoodsItem> goodsItems) {
		if (!com.zenvidex.dhbplugin.collection.CollectionUtils.isEmpty(goodsItems)) {
			StringBuilder builder = new StringBuilder();
			for (GoodsItem item : goodsItems) {
				builder.append(item.getGoods_id()).append(",");
			}
			// Drops the trailing comma. The empty check above means at least one id was appended,
			// so the builder has a character to remove.
			builder.deleteCharAt(builder.length() - 1);
			categoryModel.loadPromotion(tag, builder.toString(),callback);
		}
	}

	@Override
	public void showGoods(GoodsResult.GoodsResult2 goodsResult) {
		// Stops the refresh before the page is handed to the view.
		view.stopRefresh();
		view.onGoodsLoaded(goodsResult);
	}

	@Override
	public List<GoodsItem> filterGoods(List<GoodsItem> list) {
		return list;
	}

}

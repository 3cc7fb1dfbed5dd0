/*
 * Callbacks that GoodsFilterPresenter uses to drive the category page. They cover the category
 * levels, goods pages, refresh and paging state, the option and screening dialogs, promotions and
 * the fly-to-cart animation. The screen implements them, and nothing here holds state or fixes an
 * order of calls.
 */
package com.rs.dhb.goodslist.view;

import android.view.View;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/**
 * 分类页（CategoryFragment）：GoodsFilterPresenter 回调的界面
 */
public interface GoodsFilterView {

    void setSourceType(int sourceType);

    void showBuyGift(CategoryResult.CategoryItem item);

    void addCategoryView(CategoryResult.CategoryData data);

    void addLevel3View(CategoryResult.CategoryData data);

    void addCategory5View(CategoryResult.CategoryData data);

    void onGoodsItemClick(Object name, View animView);

    void onGoodsResult(GoodsResult.GoodsResult2 result);

    void onGoodsLoaded(GoodsResult.GoodsResult2 result);

    void stopRefresh();

    void showNoData();

    void onLoadFinished();

    void showOptionsDialog(NOptionsResult.NOptionsData optionsData);

    /**
     * Promotions arrive as a map keyed by string.
     */
    void applyPromotions(Map<String, GoodsItem.GoodsPromotion> promotions);

    void showScreeningDialog(ScreeningItemResult.ScreeningData data);

    void updateSortState(int sortType, boolean keepSort);

    void resetPaging();

    /**
     * Receives the view the animation starts from and the cart quantity as text.
     */
    void checkAndFly(View animView, String cartQuantity);
}

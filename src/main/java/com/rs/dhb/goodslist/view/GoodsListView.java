/*
 * Callbacks that GoodsListPresenter uses to drive the new category page. They show each category
 * level together with the item chosen, open goods details, deliver goods pages, and update the
 * sort buttons, paging, spec dialog, promotions and cart badge. The interface holds no state, so
 * the presenter decides the order of calls.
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
 * 新版分类页（CategoryNewFragment）：GoodsListPresenter 回调的界面
 */
public interface GoodsListView {

    void showCategories(CategoryResult.CategoryData categoryData);

    void showSecondLevel(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem item);

    void showThirdLevel(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem item);

    void showFifthLevel(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem item);

    /**
     * Reports the chosen category as its id plus a numeric level.
     */
    void onCategoryClicked(String categoryId, int level);

    void openGoodsDetail(Object value, View v);

    void onExtraGoodsLoaded(GoodsResult.GoodsResult2 result);

    void showGoods(GoodsResult.GoodsResult2 result);

    void finishRefresh();

    void showNoData();

    void onLoadFinished();

    void showSpecDialog(NOptionsResult.NOptionsData options);

    void applyPromotions(Map<String, GoodsItem.GoodsPromotion> map);

    void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData);

    void updateSortButtons(int id, boolean fromDialog);

    void resetPaging();

    /**
     * Receives the view the animation starts from and the quantity as text, while updateCartBadge
     * takes the count as an int.
     */
    void flyToCart(View startView, String goodsQty);

    void updateCartBadge(int cartCount);
}

/*
 * Callbacks the search result presenter drives: promotions by goods id, an options dialog, a
 * screening dialog and leaving the page; results and failures arrive through the inherited
 * BaseView methods.
 */
package com.rs.dhb.mvp.view;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

/**
 * 搜索结果页：onMessage 收到一页结果，onResult 收到失败
 */
public interface SearchResultView extends BaseView {

    void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotionMap);

    void showOptionsDialog(NOptionsResult.NOptionsData data);

    void showScreeningDialog(ScreeningItemResult.ScreeningData data);

    void handleBack();
}

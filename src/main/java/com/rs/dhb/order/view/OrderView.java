/*
 * Declares a package-private contract for working with a list of OOptionsResult.GoodsOrder entries
 * alongside parallel lists of string-keyed maps for order items, goods items and payment entries.
 * Several methods take an Activity for showing results, and a few take raw Map types. The
 * interface holds no state and does not enforce any call order, so any sequencing between
 * building, totalling and submitting lives in implementations.
 */
package com.rs.dhb.order.view;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.shoppingcar.model.OOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * Being package-private, only types in com.rs.dhb.order.view can implement or refer to this
 * interface.
 */
interface OrderView {
    void submitGoodsOrder(Activity activity,
                          List<OOptionsResult.GoodsOrder> shops,
                          List<Map<String, String>> orderItemList,
                          List<Map<String, String>> goodsItemList);

    void hideLoading();

    void showGoodsList(Activity activity, List<Map<String, String>> goodsItemList);

    void showOrderTips(Activity activity, List<Map<String, String>> orderItemList);

    /**
     * The varargs parameter lets callers pass zero, one or many SKU strings, so implementations
     * must handle an empty array.
     */
    void addExtraParams(List<Map<String, String>> json, String... skus);

    void putParam(List<Map<String, String>> list, Map<String, String> param);

    void fillGoodsPrices(List<OOptionsResult.GoodsOrder> shops, List<Map<String, String>> orderItemList);

    void buildSubmitBody(Map<String, String> paymode, List<Map<String, String>> orderItemList, List<Map<String, String>> payList);

    boolean isAllGoodsValid(List<OOptionsResult.GoodsOrder> shops);

    void showErrorMessage(Activity activity, String errorMessage);

    void addOrderItem(List<Map<String, String>> orderItemList, Map<String, String> orderItem);

    /**
     * isFirst lets one method serve both the first calculation and later recalculations without a
     * separate entry point.
     */
    void calculateTotal(List<Map<String, String>> orderItemList, List<Map<String, String>> goodsItemList, Activity activity, boolean isFirst);

    void refreshPriceView(List<Map<String, String>> orderItemList, List<Map<String, String>> goodsItemList, Activity activity);

    void buildOrderRequest(List<OOptionsResult.GoodsOrder> shops,
                          List<Map<String, String>> orderItemList,
                          List<Map<String, String>> goodsItemList,
                          String remark);

    void saveGoodsCache(Context context, List<OOptionsResult.GoodsOrder> shops);

    void clearCart();

    void updateCartItems(List<OOptionsResult.GoodsOrder> shops);

    /**
     * Returns a single flat string map built from both item lists.
     */
    Map<String, String> summarizeOrder(List<Map<String, String>> orderItemList, List<Map<String, String>> goodsItemList);

    List<OOptionsResult.GoodsOrder> filterGoods(List<OOptionsResult.GoodsOrder> shops);

    void showCartSummary(List<Map<String, String>> orderItemList, List<Map<String, String>> goodsItemList,
                        Activity activity);

    /**
     * The raw Map parameter gives no compile-time check of its key or value types.
     */
    void applyCoupon(List<Map<String, String>> orderItemList, Map map);

    void submitOrderData(Map<String, String> date, List<OOptionsResult.GoodsOrder> ordersList, List<Map<String, String>> orderItemList, List<Map<String, String>> payList);

    /**
     * Takes a raw Map, so callers can pass any map shape and implementations must cast entries
     * themselves.
     */
    void handleResultMap(Map map);

    void updateRemark(List<OOptionsResult.GoodsOrder> shops, String remark);

    void setLoadingState(boolean isLoading);

    /**
     * Returns a list rather than sorting in place through a void method.
     */
    List<OOptionsResult.GoodsOrder> sortGoodsOrders(List<OOptionsResult.GoodsOrder> shops);
}

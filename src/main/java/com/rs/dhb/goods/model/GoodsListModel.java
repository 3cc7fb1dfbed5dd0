/*
 * Sends goods list, multi-option and promotion requests. Each public method fills a fresh
 * parameter map and calls post. post adds the device token, serializes the map to JSON under
 * "val", adds the controller and action, and posts to the base URL through doPostWithHandleError,
 * passing the request code along with the callback.
 */
package com.rs.dhb.goods.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表页的商品（400），以及各页取多规格（404）和商品促销（466）
 */
public class GoodsListModel {

    public void loadMultOptions(Activity activity, String goodsId, NetworkCallback callback) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("goods_id", goodsId);
        // Uses the same request code as loadMultOptionsByCart, so the two calls cannot be told
        // apart by code alone.
        post(activity, callback, C.ControllerDH, C.ActionGMO, ZenviDexNet.GOODSMULTOPTIONS, valMap);
    }

    /**
     * 带购物车行的参数取多规格
     */
    public void loadMultOptionsByCart(Activity activity, String goodsId, String priceId, String inventoryId,
                                      String promotionId, String promotionType, NetworkCallback callback) {
        // Every key is put even when its argument is null.
        Map<String, String> valMap = new HashMap<>();
        valMap.put("goods_id", goodsId);
        valMap.put("price_id", priceId);
        valMap.put("inventory_id", inventoryId);
        valMap.put("promotion_id", promotionId);
        valMap.put("promotion_type", promotionType);
        post(activity, callback, C.ControllerDH, C.ActionGMO, ZenviDexNet.GOODSMULTOPTIONS, valMap);
    }

    /**
     * 一页商品（30 个）：filters 是商品列表的条件（category_id、brand_id、full_gift_id...），sort 为
     * "字段,asc|desc"
     */
    public void loadGoods(Activity activity, Map<String, String> filters, String sort, int page, NetworkCallback callback) {
        // Copies filters so the caller's map is not changed by the entries added below. A filter
        // named sort, page or step is overwritten.
        Map<String, String> valMap = new HashMap<>(filters);
        valMap.put("sort", sort);
        // The page goes as decimal text: page 2 is sent as "2".
        valMap.put("page", String.valueOf(page));
        valMap.put("step", "30");
        post(activity, callback, C.ControllerDH, C.ActionGL, ZenviDexNet.GOODSLISTFGM, valMap);
    }

    public void loadPromotion(Activity activity, String goodsIds, NetworkCallback callback) {
        Map<String, String> valMap = new HashMap<>();
        // goodsIds is sent as one string under goods_id.
        valMap.put("goods_id", goodsIds);
        post(activity, callback, "Promotion", "goodsPromotion", ZenviDexNet.GOODSPROMOTIONS, valMap);
    }

    private void post(Activity activity, NetworkCallback callback, String controller, String action, int code, Map<String, String> valMap) {
        // Changes the map it is given; every caller above passes a map it has just created.
        valMap.put(C.SKey, AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, controller);
        params.put(C.Action, action);
        // The request values travel nested, as one JSON string under val, while controller and
        // action stay top-level parameters.
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, code, params);
    }
}

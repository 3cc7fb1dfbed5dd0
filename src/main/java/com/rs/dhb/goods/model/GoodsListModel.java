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
 * Requests behind the goods lists: a goods' options (request 404, DingHuo goodsMultiOptions),
 * also for a cart line's price and promotion, and the promotions of some goods (466).
 */
public class GoodsListModel {

    private static void post(Activity activity, NetworkCallback callback, String c, String a, int code,
                             Map<String, String> val) {
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, c);
        params.put(C.Action, a);
        params.put("val", JsonUtils.mapToJson(val));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, code, params);
    }

    public void loadMultOptions(Activity activity, String goodsId, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        post(activity, callback, C.ControllerDH, C.ActionGMO, 404, val);
    }

    public void loadMultOptionsByCart(Activity activity, String goodsId, String priceId, String inventoryId,
                                      String promotionId, String promotionType, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        val.put("price_id", priceId);
        val.put("inventory_id", inventoryId);
        val.put("promotion_id", promotionId);
        val.put("promotion_type", promotionType);
        post(activity, callback, C.ControllerDH, C.ActionGMO, 404, val);
    }

    /** goodsIds: the ids joined by commas. */
    public void loadPromotion(Activity activity, String goodsIds, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsIds);
        post(activity, callback, "Promotion", "goodsPromotion", 466, val);
    }
}

/*
 * Sends the quick-buy request at activity level, for categories or goods depending on isCategory.
 * It shares controller, action and endpoint with QuickBuyListModel, but sends a search keyword
 * instead of the group and sort fields.
 */
package com.rs.dhb.quickbuy.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速购物分类请求
 */
public class QuickBuyModel {

    /**
     * @param isCategory "T" asks for the categories rather than goods
     * @param sortType   brand, time or count
     * @param search     keyword, may be empty
     */
    public void loadData(Activity activity, NetworkCallback callback, String isCategory, String sortType,
                         String search, String page) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);
        valMap.put("is_category", isCategory);
        valMap.put("sort_type", sortType);
        // A null keyword is sent as an empty string; isCategory, sortType and page go as given.
        valMap.put("search", search == null ? "" : search);
        valMap.put("page", page);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", C.ActionQuickBuy);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, 400, params);
    }
}

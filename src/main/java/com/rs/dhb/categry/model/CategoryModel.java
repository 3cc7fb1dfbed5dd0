/*
 * Each public method builds a value map of request fields and hands it to post. post adds the
 * device token and wraps controller, action and the map as JSON. It then sends the request through
 * ZenviDexNet with a numeric code. The callback gets that code back as its tag, which is how one
 * callback tells the five responses apart. The fragment is passed along as the request tag.
 */
package com.rs.dhb.categry.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类页的请求：分类树（303）、商品列表（400）、多规格（404）、筛选条件（406）、商品促销（466）
 */
public class CategoryModel {

    public void loadCategory(Fragment tag, NetworkCallback callback) {
        // The category tree needs no fields beyond the token. The empty map must still be mutable,
        // because post adds the token to it.
        post(tag, callback, C.ControllerDH, C.ActionCT, ZenviDexNet.CATEGORY, new HashMap<String, String>());
    }

    /**
     * 一页商品。category 是筛选框选的分类，为空时用分类页选中的 firstCategory；分类页不带搜索词和
     * 专题（keyword、topicId 为 null）
     */
    public void loadData(boolean showLoading, Fragment tag, String keyword, String topicId, String sort, String category,
                         String price1, String price2, String brand, String collaborator, String firstCategory,
                         int page, int step, NetworkCallback callback, String type) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("sort", sort);
        // The filter choice wins over the page choice. Category "" with firstCategory "12" sends
        // 12, and category "15" sends 15 whatever firstCategory is.
        valMap.put(C.CategoryId, StringUtils.isEmpty(category) ? firstCategory : category);
        valMap.put("min_price", price1);
        valMap.put("max_price", price2);
        valMap.put("brand_id", brand);
        valMap.put("collaborator_id", collaborator);
        valMap.put("type", type);
        // Page and step go as decimal strings, like every value in the map, because the map is
        // serialized as strings only.
        valMap.put("page", String.valueOf(page));
        valMap.put("step", String.valueOf(step));
        post(tag, callback, C.ControllerDH, C.ActionGL, ZenviDexNet.GOODSLISTFGM, valMap);
    }

    public void loadScreeningData(Fragment tag, String type, String collaboratorId, NetworkCallback callback) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("collaborator_id", collaboratorId);
        post(tag, callback, C.ControllerDH, C.ActionSCG, ZenviDexNet.GOODSSCREENING, valMap);
    }

    public void loadMultOptions(Fragment tag, String goodsId, NetworkCallback callback) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("goods_id", goodsId);
        post(tag, callback, C.ControllerDH, C.ActionGMO, ZenviDexNet.GOODSMULTOPTIONS, valMap);
    }

    /**
     * goodsIds may hold several ids in one string, such as the comma-joined list GoodsListActivity
     * builds.
     */
    public void loadPromotion(Fragment tag, String goodsIds, NetworkCallback callback) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("goods_id", goodsIds);
        post(tag, callback, "Promotion", "goodsPromotion", ZenviDexNet.GOODSPROMOTIONS, valMap);
    }

    private void post(Fragment tag, NetworkCallback callback, String controller, String action, int code, Map<String, String> valMap) {
        // The token is added to every map the caller passes in. A read-only map such as
        // Collections.emptyMap would throw here.
        valMap.put(C.SKey, AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, controller);
        params.put(C.Action, action);
        // Only controller, action and val are top-level parameters; all request fields, token
        // included, travel inside the one JSON string.
        params.put("val", JsonUtils.mapToJson(valMap));
        // The code passed here is the tag the callback's networkSuccess and networkFailure
        // receive.
        ZenviDexNet.doPostWithHandleError(tag, callback, C.BaseUrl, code, params);
    }
}

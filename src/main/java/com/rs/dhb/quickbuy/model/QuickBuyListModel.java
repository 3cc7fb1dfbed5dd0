/*
 * Builds the goods request for one quick-buy page. The fragment's arguments supply the group, the
 * caller supplies sort and page, and the request goes to the quick-buy action with is_category
 * "F". mergeDBData then overwrites each item's number with its cart quantity.
 */
package com.rs.dhb.quickbuy.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cart.CartManager;

/**
 * 快速购物某分类的商品分页请求；分类与排序方式取自列表页的参数
 */
public class QuickBuyListModel {

    /**
     * refresh is not used in building the request.
     */
    public void loadData(boolean refresh, Fragment fragment, NetworkCallback callback, String sortField,
                         String sortOrder, String page) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);
        valMap.put("is_category", "F");
        // Depends on the arguments set by QuickBuyFragment.newInstance; a fragment without
        // arguments fails here.
        valMap.put("sort_type", fragment.getArguments().getString("sort_type"));
        valMap.put("pnum", fragment.getArguments().getString("pnum"));
        // A null sortOrder sends an empty sort; otherwise field and order are joined with a comma,
        // e.g. "price" and "desc" give "price,desc".
        valMap.put("sort", sortOrder == null ? "" : sortField + "," + sortOrder);
        valMap.put("page", page);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", C.ActionQuickBuy);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 400, params);
    }

    public void loadMultOptions(Fragment fragment, String goodsId, NetworkCallback callback) {
        // Delegates to GoodsListModel, passing the fragment's activity.
        new GoodsListModel().loadMultOptions(fragment.getActivity(), goodsId, callback);
    }

    /** Each goods' number becomes the quantity the cart holds of it. */
    public List<GoodsItem> mergeDBData(List<GoodsItem> goods) {
        // Changes the items in place and returns the same list.
        for (GoodsItem item : goods) {
            item.setNumber(CartManager.getTotalQuantity(item.getGoods_id()));
        }
        return goods;
    }
}

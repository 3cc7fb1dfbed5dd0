/*
 * Loads a price attribute through MModifyModel.post with both the goods id and the attr id. Saves
 * go through the same updateGoods action and tag 1028 as goods-level saves, so a callback handling
 * 1028 receives both kinds of save.
 */
package rs.dhb.manager.goods.model;

import android.support.v4.app.Fragment;

import com.zenvidex.dhbplugin.callback.NetworkCallback;

/**
 * 商品价格属性的读取（1027）和保存（1028）
 */
public class MModifyOptionsModel {

    public void loadData(Fragment fragment, String goodsId, String attrId, NetworkCallback callback) {
        MModifyGoodsDetail detail = new MModifyGoodsDetail();
        detail.setGoods_id(goodsId);
        detail.setAttr_id(attrId);
        MModifyModel.post(fragment, "getGoodsOptions", detail, 1027, callback);
    }

    public void modifyData(Fragment fragment, MModifyGoodsDetail detail, NetworkCallback callback) {
        MModifyModel.post(fragment, "updateGoods", detail, 1028, callback);
    }
}

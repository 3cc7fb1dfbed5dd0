/*
 * Loads and saves goods data by posting to the GoodsManager controller through one shared helper,
 * which MModifyOptionsModel reuses. Each call serializes a MModifyGoodsDetail to JSON as "val",
 * and the reply reaches the callback tagged with the given code.
 */
package rs.dhb.manager.goods.model;

import android.support.v4.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品资料的读取（1026）和保存（1028）
 */
public class MModifyModel {

    public void loadData(Fragment fragment, String goodsId, NetworkCallback callback) {
        MModifyGoodsDetail detail = new MModifyGoodsDetail();
        detail.setGoods_id(goodsId);
        post(fragment, "getGoodsDetail", detail, 1026, callback);
    }

    public void modifyData(Fragment fragment, MModifyGoodsDetail detail, NetworkCallback callback) {
        post(fragment, "updateGoods", detail, 1028, callback);
    }

    static void post(Fragment fragment, String action, MModifyGoodsDetail detail, int code, NetworkCallback callback) {
        // Writes the device key into the caller's own detail object before serialization, so an
        // object passed to modifyData still carries that skey afterwards.
        detail.setSkey(AppUtils.deviceId);
        Map<String, String> param = new HashMap<>();
        param.put("c", "GoodsManager");
        param.put("a", action);
        param.put("val", JsonUtils.toJsonString(detail));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, code, param);
    }
}

/*
 * Asks the GoodsManager controller for a goods' pictures, and the reply reaches the callback under
 * tag 1030. Unlike the goods and attribute loads, val here is built from a plain map of skey and
 * goods_id rather than from a MModifyGoodsDetail.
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
 * 取商品的图片列表（请求 1030）
 */
public class MModifyPictureModel {

    public void loadData(Fragment fragment, String goodsId, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceId);
        val.put("goods_id", goodsId);
        Map<String, String> param = new HashMap<>();
        param.put("c", "GoodsManager");
        param.put("a", "getGoodsResource");
        param.put("val", JsonUtils.mapToJson(val));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1030, param);
    }
}

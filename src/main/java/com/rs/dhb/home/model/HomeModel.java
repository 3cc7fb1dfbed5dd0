/*
 * Issues the home screen's backend requests: each load method builds a val map holding the session
 * key from AppUtils.deviceToken plus request fields, serializes it to JSON and posts it with
 * controller c and action a to C.BaseUrl. Every request goes through
 * ZenviDexNet.doPostWithHandleError with the fragment and callback given to the constructor,
 * tagged by an integer code; the ten codes used here all differ. openPush first binds the push
 * service and, once a push token arrives, posts it with the session key to register the device.
 */
package com.rs.dhb.home.model;

import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.rs.dhb.PushCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.umengpush.PushManager;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeModel {
    /**
     * Passed to every request of this class together with that request's integer code.
     */
    private NetworkCallback mCallBack;
    /**
     * Passed to each post and, in openPush, used to reach the hosting activity.
     */
    private Fragment mFragment;

    public HomeModel(Fragment mFragment, NetworkCallback callBack) {
        this.mCallBack = callBack;
        this.mFragment = mFragment;
    }

    /**
     * Discounts
     */
    public void loadDiscounts() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        // skey, the session key, is sent by every request in this class.
        valMap.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "Coupon");
        params.put("a", "couponHome");
        // val carries the whole payload as one JSON string built from valMap.
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2010, params);
    }

    /**
     * 首页主题栏目刷新数据
     */
    public void loadHomeBottomData(String topicId, int page) {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);
        valMap.put("topic_id", topicId); // 主题专栏id

        // Pages hold 20 items; page is sent as text, so page 3 becomes "3".
        valMap.put("step", "20");
        valMap.put("page", page + "");

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getIndexTopicGoods");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2022, params);
    }

    /**
     * 首页中部数据
     */
    public void loadHomeMidData() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getIndexPageMiddle");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2020, params);
    }

    /**
     * 首页顶部数据
     */
    public void loadHomeTopData() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getIndexPageTop");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2021, params);
    }

    /**
     * 多规格
     */
    public void loadMultiOptions(String goodsId) {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        valMap.put("goods_id", goodsId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "goodsMultiOptions");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 404, params);
    }

    /**
     * 商品促销
     */
    public void loadPromotion(String goodsId) {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        valMap.put("goods_id", goodsId);

        Map<String, String> params = new HashMap<>();
        params.put("c", "Promotion");
        params.put("a", "goodsPromotion");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 466, params);
    }

    public void loadSystemSet() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "systemSet");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 100, params);
    }

    public void loadVersion() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);
        valMap.put("device_type", C.getDeviceType());
        valMap.put("current_version", AppUtils.getAppVersionTag());
        valMap.put("app_type", C.getAppType());

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getUpgradeInfo");
        params.put("val", JsonUtils.mapToJson(valMap));

        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 608, params);
    }

    public void logout() {
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "outLogin");
        params.put("val", JsonUtils.mapToJson(valMap));

        // Code 902 tags the logout request; the session key is sent but not cleared here.
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 902, params);
    }

    /**
     * Binds this device for push once a push token is available.
     */
    public void openPush() {
        // Skips binding when the fragment has no activity, as when it is detached.
        if (mFragment.getActivity() != null) {
            PushManager.bindPushService(mFragment.getActivity(), new PushCallback.BindCallback() {
                @Override
                public void callback(String token) throws RemoteException {
                    // Without a push token there is nothing to register.
                    if (StringUtils.isEmpty(token)) {
                        return;
                    }
                    // The device is registered only while a session key is present.
                    if (StringUtils.isEmpty(AppUtils.deviceToken)) {
                        return;
                    }
                    String url = C.BaseUrl;

                    Map<String, String> valMap = new HashMap<>();
                    valMap.put("skey", AppUtils.deviceToken);
                    // device_only carries the push token received from the binding.
                    valMap.put("device_only", token);

                    Map<String, String> params = new HashMap<>();
                    params.put("c", "DingHuo");
                    params.put("a", "bindDevice");

                    params.put("val", JsonUtils.mapToJson(valMap));

                    // Posted from the push callback with code 423, using the same fragment and
                    // callback as the other requests.
                    ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 423, params);
                }

                // No-op; required by PushCallback.BindCallback but not used here.
                @Override
                public void basicTypes(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException {
                }
            });
        }
    }

}

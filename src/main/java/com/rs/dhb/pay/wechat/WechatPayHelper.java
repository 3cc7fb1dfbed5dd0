/*
 * Sends WeChat payment and login requests through the WeChat open SDK. payWithForwardInfo parses
 * the signed payment fields out of the "forwardInfo" text, copies them into a PayReq and sends it
 * with an IWXAPI built from the app id that LocalStore holds under DhbApplication.currentUserId.
 * registerWechatApp registers that same stored id and gives its IWXAPI to RedPackWechatManager.
 * loginWechat then sends its auth request through that manager instance, so it depends on
 * registration having run first.
 */
package com.rs.dhb.pay.wechat;

import android.content.Context;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.redpack.RedPackWechatManager;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WechatPayHelper {


    /**
     * dataJsonString must be a JSON object whose "forwardInfo" entry is a string holding the req_*
     * fields. A parse failure or a missing key throws inside the try, and the method then ends
     * without sending anything.
     */
    public static void payWithForwardInfo(Context context, String dataJsonString) {
        try {
            JSONObject object = new JSONObject(dataJsonString);
            String signJsonStr = object.getString("forwardInfo");
            // Each req_* value is read from the forwardInfo text and turned into a String. The
            // seven values map one-to-one onto the PayReq fields filled below.
            String app_id = JsonUtils.getJsonValue(signJsonStr, "req_appid").toString();
            String _partnerid = JsonUtils.getJsonValue(signJsonStr, "req_partnerid").toString();
            String _prepayid = JsonUtils.getJsonValue(signJsonStr, "req_prepayid").toString();
            String _package = JsonUtils.getJsonValue(signJsonStr, "req_package").toString();
            String _noncestr = JsonUtils.getJsonValue(signJsonStr, "req_noncestr").toString();
            String _timestamp = JsonUtils.getJsonValue(signJsonStr, "req_timestamp").toString();
            String _sign = JsonUtils.getJsonValue(signJsonStr, "req_sign").toString();
            JsonUtils.getJsonValue(signJsonStr, "settle_no").toString();

            // The app id is the one stored under DhbApplication.currentUserId, as registerWechatApp
            // registers it.
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, LocalStore.getString(context, DhbApplication.currentUserId), true);

            PayReq req = new PayReq();
            req.appId = app_id;
            req.partnerId = _partnerid;
            req.prepayId = _prepayid;
            req.packageValue = _package;
            req.nonceStr = _noncestr;
            req.timeStamp = _timestamp;
            req.sign = _sign;
            // sendReq only hands the request to WeChat. This method neither waits for nor reads a
            // payment result.
            msgApi.sendReq(req);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the API with the stored app id and registers that id with WeChat. It then stores the
     * API in the RedPackWechatManager singleton so later requests reuse it.
     */
    public static void registerWechatApp(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, LocalStore.getString(context, DhbApplication.currentUserId), true);

        // 将应用的appId注册到微信
        msgApi.registerApp(LocalStore.getString(context, DhbApplication.currentUserId));

        RedPackWechatManager.getInstance().setApi(msgApi);
    }

    public static void loginWechat(Context context) {
        if (RedPackWechatManager.getInstance().isWechatAvailable()) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for user-info authorization. WeChat echoes the state value back
            // in its auth response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            RedPackWechatManager.getInstance().sendReq(req);
        } else {
            if (context != null) {
                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.qingxianan_h8a));
            }
        }
    }
}

/*
 * Sends account requests to the base API and clears locally stored login data. logout and
 * logoutWithFragment post the same "DingHuo"/"outLogin" request, with the device token wrapped as
 * JSON under "val", and differ only in passing a context or a fragment to ZenviDexNet.
 * saveLoginLog posts "saveLogLogin" with device details. The static AppUtils.deviceToken is
 * shared: logout reads it, and clearLoginState nulls it, so calling clearLoginState first makes
 * logout send a null skey.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.umengpush.PushManager;
import com.zenvidex.dhbplugin.common.ActivityRegistry;
import com.zenvidex.dhbplugin.common.DeviceUtils;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class AccountHelper {

    /**
     * 退出登录
     */
    public void logout(Context context){
        // The loading dialog is shown here, and nothing in this method dismisses it.
        LoadingDialog.show(context, context.getString(R.string.jiazaizhong_kh6));
        String URL = C.BaseUrl;
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("skey", AppUtils.deviceToken);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "outLogin");
        map.put("val", JsonUtils.mapToJson(jsonMap));
        // Request code 902 is also used by logoutWithFragment; only the error-handling post
        // variant is used here.
        ZenviDexNet.doPostWithHandleError(context, URL, 902, map);
    }

    public void logoutWithFragment(Context context, Fragment fragment) {
        LoadingDialog.show(context, context.getString(R.string.jiazaizhong_kh6));
        String URL = C.BaseUrl;
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("skey", AppUtils.deviceToken);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "outLogin");
        map.put("val", JsonUtils.mapToJson(jsonMap));
        // The fragment, not the context, goes to the network call; the context is only used for
        // the dialog and its string.
        ZenviDexNet.doPostWithHandleError(fragment, URL, 902, map);
    }

    /**
     * 清除登录生成的数据
     */
    public void clearLoginState(Context context){

        // One try covers every step, so an exception in any step skips the rest, including nulling
        // deviceToken, and is only printed.
        try {
            PushManager.stopRemoteService();
            // Each stored key is overwritten with null rather than being left with its old value.
            LocalStore.put(context, "budgetFilter", null);
            LocalStore.put(context, "order_screening", null);
            LocalStore.put(context, "paymentrecordFilter", null);
            LocalStore.put(context, "newversion", null);
            LocalStore.put(context, "p_skey", null);

            AppUtils.deviceToken = null;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 保存登录日志
     */
    public void saveLoginLog(Context context, String token){
        // The logged-in flag is cleared before the request is sent, whatever the response turns
        // out to be.
        AppUtils.isLoggedIn = false;

        String URL = C.BaseUrl;
        if(!StringUtils.isEmpty(LocalStore.getString(context.getApplicationContext(), "test_base_url"))) {
            // The stored test URLs replace the base and H5 URLs only when AppDebug.debug is true and
            // test_base_url is non-empty.
            if(AppDebug.debug) {
                URL = AppDebug.apiUrl(LocalStore.getString(context.getApplicationContext(), "test_base_url"));
                C.H5Url = LocalStore.getString(context.getApplicationContext(), "test_h5_url");
                // When the resolved URL equals the test HTTPS base, the H5 URL read just above is
                // replaced and the WeChat pay URL is also switched.
                if(URL.equals(C.getBaseTestHttps())) {
                    C.WeChatPayUrl = C.getWeChatPayYtest();
                    C.H5Url = C.getH5TestHttps();
                }
            }
        }
        Map<String, String> jsonMap = new HashMap<>();
        // This uses the token argument, not AppUtils.deviceToken as the logout methods do.
        jsonMap.put("skey", token);
        jsonMap.put("equipment_systerm", "android");
        jsonMap.put("equipment_mode", DeviceUtils.getDeviceModel());
        jsonMap.put("equipment_version", DeviceUtils.getSystemVersion());
        jsonMap.put("equipment_uuid", DeviceUtils.getDeviceUuid(context.getApplicationContext()));
        jsonMap.put("app_version", AppUtils.getAppVersionTag());

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "saveLogLogin");
        map.put("val", JsonUtils.mapToJson(jsonMap));
        // Unlike the logout calls, this uses plain doPost with request code 650.
        ZenviDexNet.doPost(context, URL, 650, map);

    }

    /**
     * 清除、回收一些数据
     */
    public void clearCache(){
        // Delegates entirely to ActivityRegistry.releaseAll.
        ActivityRegistry.releaseAll();
    }


}

/*
 * Drives the login page's account flows and hands results back to the page. Password login first
 * fetches a private key with a direct OkHttp call and feeds the response into the page's
 * networkSuccess under GETPRIVATEKEY, so the page itself encrypts and submits the password. WeChat
 * login runs in order: startWxLogin, then onWxCodeReceived with the code, then handleWxLoginResult
 * with the 2036 response. Both paths end in handleLoginSuccess, which stores the session key by
 * login type and opens the matching home page.
 */
package com.rs.dhb.account.presenter;

import android.content.Intent;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 登录页的账号逻辑：取密钥、登录成功后保存会话并进入客户端或管理端首页、微信登录
 */
public class AccountPresenter {

    private final LoginActivity activity;

    public AccountPresenter(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 禁止账号密码登录时不能提交
     */
    public boolean checkLoginReady(boolean accountLoginForbidden) {
        return !accountLoginForbidden;
    }

    /**
     * 先取服务器密钥（成功码为 200，不走 ZenviDexNet 的下线处理），再由页面加密密码登录
     */
    public void submitLogin() {
        LoadingDialog.show(activity, activity.getString(R.string.jiazaizhong_kh6));
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.ActionKey, C.ActionNoSkey);
        OkHttpUtils.post().url(C.BaseUrl).tag(activity)
                .addParams(C.Controller, C.ControllerDH)
                .addParams(C.Action, "getPrivateKey")
                .addParams("val", JsonUtils.mapToJson(valMap))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the failure path closes the loading dialog here; after a response
                        // it stays open for the page to handle.
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        activity.networkSuccess(ZenviDexNet.GETPRIVATEKEY, response);
                    }
                });
    }

    /**
     * 保存会话：客户端 skey 存 deviceToken/p_skey，管理端存 deviceId/p_mskey
     */
    public void handleLoginSuccess(JSONObject json, String accountName) throws JSONException {
        JSONObject data = json.getJSONObject(C.DATA);
        String skey = data.getString(C.SKey);
        LocalStore.put(activity, "login_name", accountName);
        // The push token takes the account id, which is empty when the field is absent.
        AppUtils.pushToken = data.optString("accounts_id");
        Class<?> home;
        // Any login type other than C.MANAGER, including a missing one, counts as a client login.
        if (C.MANAGER.equals(data.optString("login_type"))) {
            AppUtils.deviceId = skey;
            LocalStore.put(activity, "p_mskey", skey);
            home = MHomeActivity.class;
        } else {
            AppUtils.deviceToken = skey;
            LocalStore.put(activity, "p_skey", skey);
            LocalStore.put(activity, "is_guest", data.optString("is_guest"));
            home = HomeActivity.class;
        }
        // The login page is finished after the home page starts, so back does not return to it.
        AppUtils.startActivitySlideRight(new Intent(activity, home), activity);
        activity.finish();
    }

    public void startWxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, DhbApplication.wxAppId, true);
        // Without the WeChat app installed, the user only sees a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, activity.getString(R.string.string_wx_not_installed));
            return;
        }
        api.registerApp(DhbApplication.wxAppId);
        WXEntryActivity.setLoginPageActive(activity, true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 用微信授权码换取登录信息，结果回到页面的 2036
     */
    public void onWxCodeReceived(String code) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.CODE, code);
        // The code is exchanged together with the current company id and without a session key.
        valMap.put("company_id", C.getCurrentCompanyId());
        valMap.put(C.ActionKey, C.ActionNoSkey);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, C.ControllerWXLOGIN);
        params.put(C.Action, C.ActionGOPENID);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPost(activity, C.BaseUrl, 2036, params);
    }

    public void handleWxLoginResult(Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());
            // Only code "100" counts as success. The account name stored as the login name comes
            // from the data object.
            if ("100".equals(json.optString(C.CODE))) {
                handleLoginSuccess(json, json.getJSONObject(C.DATA).optString("accounts_name"));
            } else {
                ToastUtil.showToast(activity, json.optString(C.MESSAGE));
            }
        } catch (JSONException e) {
            // Malformed JSON, including a missing data object on success, shows the generic
            // request failure.
            ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
        }
    }
}

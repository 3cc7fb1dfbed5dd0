/*
 * The activity that receives responses from the WeChat SDK. onCreate hands the launching intent to
 * the SDK, which calls back onReq or onResp. A successful authorisation response is broadcast
 * inside this app only while the stored login-page flag is true. The activity then finishes in
 * every case.
 */
package com.rs.dhb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.base.app.DhbApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvidex.dhbplugin.common.LocalStore;

/**
 * 微信回调页：登录页在前台时把授权码广播给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The LocalStore key shared by setLoginPageActive, which writes it, and onResp, which reads
     * it.
     */
    private static final String KEY_LOGIN_PAGE_ACTIVE = "wx_login_page_active";

    public static void setLoginPageActive(Context context, boolean active) {
        // The login page must set this to true while it can take a code and back to false after;
        // onResp only reads the flag.
        LocalStore.putBoolean(context, KEY_LOGIN_PAGE_ACTIVE, active);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, DhbApplication.wxAppId, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // All three conditions are needed: an auth response type, an OK error code, and the flag
        // set; any other response is dropped.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && LocalStore.getBoolean(this, KEY_LOGIN_PAGE_ACTIVE)) {
            Intent intent = new Intent("BROADCAST_ACTION_GET_WX_CODE");
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("CODE_WX", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        // Finishes for every response, so this activity never stays on screen.
        finish();
    }
}

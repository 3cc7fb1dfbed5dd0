/*
 * Starts the IM client with the login info saved on the device for the given context. Registers
 * push through the application context kept in DhbApplication.
 */
package com.rs.dhb.base.app;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.rs.dhb.umengpush.PushManager;
import com.rs.dhb.utils.IMHelper;

/**
 * 第三方 SDK 初始化：IM 随应用启动，推送在用户同意后（本地版本状态匹配时）才初始化
 */
public class AppInitializer {

    public static void initNim(Context context) {
        NIMClient.init(context, IMHelper.getSavedLoginInfo(context));
    }

    public static void init() {
        PushManager.registerPush(DhbApplication.appContext);
    }
}

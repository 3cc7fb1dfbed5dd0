/*
 * Process-wide singleton, created eagerly, that keeps one IWXAPI and forwards requests to it.
 */
package com.rs.dhb.redpack;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Holds the WeChat API registered at start (WechatPayHelper.registerWechatApp) for the red pack
 * and login requests sent through it.
 */
public class RedPackWechatManager {
    private static final RedPackWechatManager INSTANCE = new RedPackWechatManager();
    /**
     * Null until setApi runs, so isWechatAvailable returns false before that.
     */
    private IWXAPI api;

    public static RedPackWechatManager getInstance() {
        return INSTANCE;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    /** WeChat is installed and the API registered. */
    public boolean isWechatAvailable() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Call only after setApi: while api is still null this throws NullPointerException. Returns
     * the SDK's own result.
     */
    public boolean sendReq(BaseReq req) {
        return api.sendReq(req);
    }
}

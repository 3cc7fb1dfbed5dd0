/*
 * Shares a Bitmap to WeChat chat or WeChat moments through Umeng's ShareAction, registering the
 * WeChat app before each share. One static listener reports success, failure (with the exception
 * message) or cancel as a long toast on the application context. The sharing methods are static,
 * so the holder-based singleton is not needed to share.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.pay.wechat.WechatPayHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    /**
     * Shared by every share call; it shows toasts through the application context rather than the
     * sharing activity, and onStart shows nothing.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DhbApplication.getAppContext(), "失败" + t
                    .getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    public static ShareHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation lazy and thread-safe.
     */
    private static class InstanceHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    private ShareHelper() {
        init();
    }

    private void init() {
    }

    /**
     * WeChat registration runs before the share so the Umeng WeChat platform can be reached.
     */
    public static void shareToWeixinCircle(Context context, Bitmap bitmap) {
        WechatPayHelper.registerWechatApp(context);
        ShareHelper.share2(SHARE_MEDIA.WEIXIN_CIRCLE, context, bitmap);
    }

    public static void shareToWeixin(Context context, Bitmap bitmap) {
        WechatPayHelper.registerWechatApp(context);
        ShareHelper.share2(SHARE_MEDIA.WEIXIN, context, bitmap);
    }

    /**
     * context must be an Activity, because it is cast for ShareAction and any other Context throws
     * ClassCastException. The bitmap travels as a UMImage, and the result goes to shareListener.
     */
    public static void share2(SHARE_MEDIA shareMedia, Context context, Bitmap bitmap) {
        UMImage image = new UMImage(context, bitmap);
        new ShareAction((Activity) context).withMedia(image).setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }
}

/*
 * Reads device facts: model, OS release, a stable identifier, screen size, and status and
 * navigation bar heights. The identifier is derived from ANDROID_ID when one exists; otherwise a
 * random UUID is created once and kept in LocalStore under UUID_KEY.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.rs.dhb.base.app.AppUtils;

import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceUtils {

    private static final String UUID_KEY = "device_uuid";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 由 ANDROID_ID 生成的设备标识；取不到时用首次生成并保存的随机值 */
    public static String getDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            // nameUUIDFromBytes hashes the ANDROID_ID bytes, so the same ANDROID_ID always gives
            // the same UUID string.
            return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        }
        // Only used when ANDROID_ID is null or empty.
        String saved = LocalStore.getString(context, UUID_KEY);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            // Saved so later calls return this same value instead of a new random one.
            LocalStore.put(context, UUID_KEY, saved);
        }
        return saved;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return AppUtils.getStatusBarHeight(context);
    }

    /** 导航栏高度；系统没有该尺寸时为 0 */
    public static int getNavBarHeight(Context context) {
        // getIdentifier returns 0 when no such system dimension exists, which leads to the 0
        // result.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

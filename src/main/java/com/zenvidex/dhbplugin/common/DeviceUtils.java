package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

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
            return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        }
        String saved = LocalStore.getString(context, UUID_KEY);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            LocalStore.put(context, UUID_KEY, saved);
        }
        return saved;
    }
}

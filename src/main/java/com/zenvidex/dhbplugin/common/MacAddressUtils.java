/*
 * Walks the device's network interfaces looking for one named wlan0, ignoring case, and formats
 * its hardware address as colon-separated lowercase hex. The fixed default is returned when that
 * interface is absent, when it reports no address, or when listing throws.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    /** 系统不再开放真实地址时的占位值 */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /** 读取 wlan0 网卡地址，如 "a4:5e:60:12:34:56"；取不到时返回默认值 */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte unsigned, so -92 becomes "a4" and 5 becomes "05".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }
}

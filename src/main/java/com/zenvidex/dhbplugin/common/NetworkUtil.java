/*
 * Reports no connection when the connectivity service is missing, when there is no active network,
 * or when the active network is not yet connected.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** 没有可用的网络连接 */
    public static boolean isDisconnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}

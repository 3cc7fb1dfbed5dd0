/*
 * Holds global switches read elsewhere in the app, plus thin wrappers for logging and URLs. Every
 * log variant ends in log(tag, msg), which writes at debug level only while debug is true. The URL
 * and device helpers return their input, or false, unchanged.
 */
package com.orhanobut.logger;

import android.util.Log;

/**
 * 应用的调试开关、日志输出与地址包装。
 */
public class AppDebug {

    private static final String TAG = "dhb";

    /** 调试包：打开环境切换、测试地址、WebView 调试和请求日志 */
    public static boolean debug = true;
    /** 渠道标记：true 时版本号前缀为 "g"，否则为 "vd" */
    public static boolean flavorG = false;
    /** 购物车新同步方式：加购显示加载框、只保留最新一次的结果 */
    public static boolean newCartSync = true;
    /** 不申请定位：地址选择直接打开，由用户自己选地址 */
    public static boolean skipLocation = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" before it is written.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** 页面与操作的调试日志 */
    public static void logPage(String tag, String msg) {
        log(tag, msg);
    }

    /** 列表与计算的调试日志 */
    public static void logList(String tag, String msg) {
        log(tag, msg);
    }

    /** 输出接口返回的内容 */
    public static void logResponse(String response) {
        log("response", response);
    }

    /** api.php 基础地址，原样返回 */
    public static String apiUrl(String url) {
        return url;
    }

    /** H5 页面地址，原样返回 */
    public static String h5Url(String url) {
        return url;
    }

    /** 是否 PDA 设备 */
    public static boolean isPda() {
        return false;
    }
}

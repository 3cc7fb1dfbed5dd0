/*
 * Logs at debug level; a null message is written as the text null.
 */
package com.zenvidex.dhbplugin.log;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

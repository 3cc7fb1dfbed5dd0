package com.zenvidex.dhbplugin.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播
 */
public class BroadcastHelper {

    /** 发出 action 广播，data 不为空时放在 extra "data" 里 */
    public static void send(Context context, String data, String action) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra("data", data);
        }
        context.sendBroadcast(intent);
    }
}

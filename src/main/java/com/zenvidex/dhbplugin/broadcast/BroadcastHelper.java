/*
 * Wraps app-internal broadcasts keyed by an action string. register picks the registration call
 * for the platform version. send puts the payload under the extra key "data" and limits delivery
 * to this app's package. A receiver passed to register must later be passed to unregister with the
 * same instance.
 */
package com.zenvidex.dhbplugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;

/**
 * 应用内广播：按 action 注册、注销和发送，数据放在 "data" 里
 */
public class BroadcastHelper {

    public static void register(Context context, String action, BroadcastReceiver receiver) {
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /**
     * Must get the same receiver object passed to register.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public static void send(Context context, Object data, String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        if (data != null) {
            // data must be Serializable; other types fail at this cast. A null data sends the
            // intent with no "data" extra.
            intent.putExtra("data", (Serializable) data);
        }
        context.sendBroadcast(intent);
    }
}

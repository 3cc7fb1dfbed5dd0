/*
 * Broadcast receiver that returns at once without reading the intent, so any broadcast delivered
 * to it has no effect.
 */
package com.rs.dhb.push.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in receiver for the push SDK's custom messages ("dhb.umeng.custom.message"); the push
 * service is not part of this build, so nothing arrives here.
 */
public class DHBPushService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

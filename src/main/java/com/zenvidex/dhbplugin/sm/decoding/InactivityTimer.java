/*
 * Keeps one delayed finisher on the main looper, where 5 × 60 × 1000 gives 300000 ms. The
 * constructor starts it, and onActivity removes and reposts it, so only one is ever pending. A
 * pending finisher holds the activity until it runs or cancel removes it.
 */
package com.zenvidex.dhbplugin.sm.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面无操作 5 分钟后关闭；onActivity 重新计时，cancel 停止计时
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        cancel();
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finisher);
    }
}

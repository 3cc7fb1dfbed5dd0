/*
 * Converts dp to pixels by screen density; for example, 8dp at density 2.0 is 16px.
 */
package com.zenvidex.dhbplugin.ui;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

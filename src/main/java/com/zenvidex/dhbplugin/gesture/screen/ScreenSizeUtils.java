/*
 * Reads the display metrics of the context's resources and returns width, then height, in pixels
 * as a two-element array.
 */
package com.zenvidex.dhbplugin.gesture.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {

    /** 屏幕宽高（像素），{宽, 高} */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}

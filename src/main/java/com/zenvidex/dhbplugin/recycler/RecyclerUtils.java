/*
 * Wraps one RecyclerView call so callers can halt list motion.
 */
package com.zenvidex.dhbplugin.recycler;

import android.support.v7.widget.RecyclerView;

public class RecyclerUtils {

    /** 停止列表正在进行的滚动 */
    public static void stopScroll(RecyclerView recyclerView) {
        recyclerView.stopScroll();
    }
}

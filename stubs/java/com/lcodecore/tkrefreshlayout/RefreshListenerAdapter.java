package com.lcodecore.tkrefreshlayout;

/*
 * Stand-in for tkrefreshlayout's listener (not served by any registry).
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * The TwinklingRefreshLayout in this stub never calls this or onPullDownReleasing, while the
     * library reports pull progress through them.
     */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}

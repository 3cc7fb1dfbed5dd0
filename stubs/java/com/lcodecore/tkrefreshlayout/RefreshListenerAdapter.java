package com.lcodecore.tkrefreshlayout;

/* Stand-in for the twinkling refresh layout's listener (see TwinklingRefreshLayout). */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}

package com.lcodecore.tkrefreshlayout;

/*
 * Stand-in for tkrefreshlayout's pull-to-refresh layout (not served by any registry), handing on to
 * the support library's SwipeRefreshLayout: a pull calls onRefresh, and scrolling the content to
 * its end calls onLoadMore while load-more is on and no load is running.
 */

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class TwinklingRefreshLayout extends SwipeRefreshLayout {

    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    /** The content (any child but the refresh spinner) asks for more when scrolled to its end. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() > 1) {
            child.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!v.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /** Asks the listener for more, as reaching the end of the content does. */
    public void startLoadMore() {
        if (enableLoadmore && !loadingMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * This and setBottomView ignore their view, so the SwipeRefreshLayout spinner stays, while the
     * library puts the given header or footer in place of its own.
     */
    public void setHeaderView(View header) {
    }

    public void setBottomView(View bottom) {
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    /**
     * In this stub this only lets the next scroll to the end ask again; there is no footer to
     * hide.
     */
    public void finishLoadmore() {
        loadingMore = false;
    }
}

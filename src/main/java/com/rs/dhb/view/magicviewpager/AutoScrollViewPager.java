/*
 * A ViewPager that pages forward on its own. A single Runnable posted to the view's message queue
 * moves one page and reposts itself after interval ms. startAutoScroll and stopAutoScroll add or
 * remove that Runnable, and detaching from the window stops it.
 */
package com.rs.dhb.view.magicviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in ms between page changes; it is read at each repost, so setInterval takes effect
     * after the current wait.
     */
    private long interval = 3000;
    private double durationFactor = 1.0;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Needs more than one page, e.g. with 4 pages, page 3 wraps to 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even when it did not page, so the loop keeps running until stopAutoScroll
            // removes it.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    public void startAutoScroll(int delayTimeInMills) {
        // Removes any pending run first, so repeated start calls never stack several loops.
        removeCallbacks(next);
        postDelayed(next, delayTimeInMills);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before detaching so the Runnable no longer posts on a view that has left
        // the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

/*
 * A scroll view with no behaviour of its own: it only passes the XML-inflation constructor
 * through, so everything it does comes from ObservableScrollView.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvidex.dhbplugin.view.ObservableScrollView;

/**
 * 首页的滚动区域：滚动时首页切换标题栏和悬浮的主题栏
 */
public class HomeScrollView extends ObservableScrollView {

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

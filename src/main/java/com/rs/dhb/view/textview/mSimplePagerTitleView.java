/*
 * A pager title view that can hold a flag marking it as the first position.
 */
package com.rs.dhb.view.textview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 轮播图指示器的标题位：不显示文字，首位（对应轮播的补位页）宽度为 0
 */
public class mSimplePagerTitleView extends SimplePagerTitleView {

    /**
     * Set only through setFirstPosition; whatever uses it must read it through isFirstPosition.
     */
    private boolean firstPosition;

    public mSimplePagerTitleView(Context context) {
        super(context);
    }

    public void setFirstPosition(boolean firstPosition) {
        this.firstPosition = firstPosition;
    }

    public boolean isFirstPosition() {
        return firstPosition;
    }
}

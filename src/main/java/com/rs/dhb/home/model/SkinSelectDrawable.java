/*
 * Holds the two skin backgrounds and applies one of them to a view according to the view's
 * selection state.
 */
package com.rs.dhb.home.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 皮肤的选中/未选中背景：按控件当前的选中状态设置背景
 */
public class SkinSelectDrawable {

    private final Drawable normal;
    private final Drawable selected;

    public SkinSelectDrawable(Drawable normal, Drawable selected) {
        this.normal = normal;
        this.selected = selected;
    }

    public void setDrawable(View view) {
        // Reads isSelected only at this call, so it must be called again after the selection
        // changes. A null drawable clears the background.
        view.setBackground(view.isSelected() ? selected : normal);
    }
}

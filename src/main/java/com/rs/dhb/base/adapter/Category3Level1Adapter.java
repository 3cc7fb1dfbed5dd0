/*
 * Shows level-1 rows on the three-level page through BaseLevelAdapter. isSelected reports only the
 * row whose position equals selectedPosition, which the caller sets.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 三级分类页左侧的一级分类（类型 1），选中的一行高亮
 */
public class Category3Level1Adapter extends BaseLevelAdapter {

    /**
     * Starts at 0, so the first row counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public Category3Level1Adapter(Context context, List<CategoryResult.CategoryItem> items) {
        super(context, items, 1);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedPosition;
    }
}

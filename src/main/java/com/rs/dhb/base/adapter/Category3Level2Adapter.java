/*
 * Shows the second-level categories of the chosen first-level category by passing them to
 * BaseLevelAdapter with level 2.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 三级分类页右侧：选中一级分类的二级分类（类型 2）
 */
public class Category3Level2Adapter extends BaseLevelAdapter {

    public Category3Level2Adapter(Context context, List<CategoryResult.CategoryItem> items, CategoryResult.CategoryData data) {
        super(context, items, 2);
    }
}

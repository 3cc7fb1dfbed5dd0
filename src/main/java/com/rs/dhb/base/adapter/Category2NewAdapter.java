/*
 * Shows the second-level categories of the new category page by passing them to BaseLevelAdapter
 * with level 2.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 新版分类页的二级分类面板：一级分类下的二级分类
 */
public class Category2NewAdapter extends BaseLevelAdapter {

    public Category2NewAdapter(Context context, List<CategoryResult.CategoryItem> items) {
        super(context, items, 2);
    }
}

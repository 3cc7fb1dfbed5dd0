package com.rs.dhb.quickbuy.presenter;

import android.app.Activity;

/**
 * Loads quick-buy categories and builds one list page per category.
 */
public interface QuickBuyCategoryPresenter {
    void onCategoriesLoaded(String responseJson, int orderType);

    /**
     * 加载分类
     *
     * @param context
     * @param orderType 排序类型
     * @param params
     */
    void loadCategories(Activity context, int orderType, String params);

    /**
     * 更新分类界面值
     * @param position 分类
     * @param isShow 为 true 时不更新
     */
    void updateTabSelection(int position,boolean isShow);
}

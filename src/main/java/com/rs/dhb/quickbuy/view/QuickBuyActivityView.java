/*
 * Contract for the quick-buy host screen: it is given the page fragments and the category tabs,
 * then told which position to select.
 */
package com.rs.dhb.quickbuy.view;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyResult;

import java.util.List;

/**
 * Quick-buy host driven by QuickBuyCategoryPresenterImpl: one list page and one tab per category.
 */
public interface QuickBuyActivityView extends BaseView {

    void showFragments(List<QuickBuyFragment> fragments);

    void showCategories(List<QuickBuyResult.QuickBuyCategory> categories);

    void selectCategory(int position);
}

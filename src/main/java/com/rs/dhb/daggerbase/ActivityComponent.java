package com.rs.dhb.daggerbase;

import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;

import javax.inject.Singleton;

import dagger.Component;
import rs.dhb.manager.order.activity.MCustomChooseActivity;

/**
 * 界面注入组件：由 PresenterModule 提供 presenter，Dagger 生成 DaggerActivityComponent
 */
@Singleton
@Component(modules = PresenterModule.class)
public interface ActivityComponent {

    void inject(MCustomChooseActivity activity);
    void inject(SearchActivity activity);

    void inject(SearchResultActivity activity);

    void inject(QuickBuyActivity activity);

    void inject(QuickBuyFragment fragment);
}

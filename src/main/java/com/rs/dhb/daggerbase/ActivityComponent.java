package com.rs.dhb.daggerbase;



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

}

package com.rs.dhb.daggerbase;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import rs.dhb.manager.goods.present.MSearchPresenter;

@Module
public class PresenterModule {
	private BaseView activity;
	
	private Fragment fragment;
  /**
   * Use this constructor when a FragmentPresenter is needed; the single-argument one leaves
   * fragment null.
   */
  public PresenterModule(BaseView activity, Fragment fragment) {
    this.activity = activity;
	  this.fragment = fragment;
  }
	
	public PresenterModule(BaseView activity) {
		this.activity = activity;
	}

  /**
   * Singleton providers return one instance per component, so an activity reuses the same
   * presenter across injections.
   */
  @Provides @Singleton com.rs.dhb.detail.presenter.DetailPresenter provideDetailPresenter() {
    // The cast throws ClassCastException at provision time if the activity does not implement
    // DetailView; the same holds for the other casting providers.
    return new com.rs.dhb.detail.presenter.DetailPresenter((com.rs.dhb.detail.contract.DetailContract.DetailView) activity);
  }
  
  /**
   * Not scoped, so each injection point gets a new instance.
   */
  @Provides com.rs.dhb.detail.presenter.ListPresenter provideListPresenter() {
    return new com.rs.dhb.detail.presenter.ListPresenter<>(activity);
  }
  
  @Provides com.rs.dhb.coupon.presenter.CouponPresenter provideCouponPresenter() {
    return new com.rs.dhb.coupon.presenter.CouponPresenter((com.rs.dhb.coupon.view.CouponView) activity);
  }
  
  @Provides @Singleton manager.app.common.order.service.CartService provideCartService() {
    return new manager.app.common.order.service.CartService(activity);
  }
  
  @Provides @Singleton MSearchPresenter provideSearchPresenter() {
    return new MSearchPresenter(activity);
  }
  
  @Provides @Singleton com.rs.dhb.stock.presenter.StockPresenter provideStockPresenter() {
    return new com.rs.dhb.stock.presenter.StockPresenter((com.rs.dhb.stock.view.StockView) activity);
  }
  @Provides @Singleton manager.app.common.order.service.OrderService provideOrderService() {
    return new manager.app.common.order.service.OrderService(activity);
  }
  @Provides @Singleton com.rs.dhb.address.presenter.AddressPresenter provideAddressPresenter() {
    return new com.rs.dhb.address.presenter.AddressPresenter(activity);
  }

  @Provides com.rs.dhb.address.presenter.FragmentPresenter provideFragmentPresenter() {
    // fragment is null here unless the two-argument constructor was used.
    return new com.rs.dhb.address.presenter.FragmentPresenter(activity,fragment);
  }
  @Provides @Singleton com.rs.dhb.settings.presenter.TaskPresenter provideTaskPresenter() {
    return new com.rs.dhb.settings.presenter.TaskPresenter(activity);
  }
  @Provides @Singleton com.rs.dhb.settings.presenter.SettingsPresenter provideSettingsPresenter() {
    return new com.rs.dhb.settings.presenter.SettingsPresenter((com.rs.dhb.settings.view.SettingsView) activity);
  }
}

package com.rs.dhb.daggerbase;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import com.rs.dhb.mvp.presenter.SearchPresenter;

import app.manager.order.mvp.presenter.CustomerChoosePresenter;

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

  @Provides @Singleton SearchPresenter provideSearchPresenter() {
    return new SearchPresenter(activity);
  }

  @Provides @Singleton CustomerChoosePresenter provideCustomerChoosePresenter() {
    return new CustomerChoosePresenter(activity);
  }
  
}

package com.rs.dhb.daggerbase;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import com.rs.dhb.mvp.presenter.SearchPresenter;
import com.rs.dhb.mvp.presenter.SearchResultPresenter;

import app.manager.order.mvp.presenter.CustomerChoosePresenter;

@Module
public class PresenterModule {
	private BaseView activity;
	
	private Fragment fragment;
  /**
   * Use this constructor when a presenter needs the fragment; the single-argument one leaves
   * fragment null.
   */
  public PresenterModule(BaseView activity, Fragment fragment) {
    this.activity = activity;
	  this.fragment = fragment;
  }
	
	public PresenterModule(BaseView activity) {
		this.activity = activity;
	}

  @Provides BaseView provideView() {
    return activity;
  }

  @Provides Fragment provideFragment() {
    return fragment;
  }

  @Provides @Singleton SearchPresenter provideSearchPresenter() {
    return new SearchPresenter(activity);
  }

  @Provides @Singleton CustomerChoosePresenter provideCustomerChoosePresenter() {
    return new CustomerChoosePresenter(activity);
  }

  @Provides @Singleton SearchResultPresenter provideSearchResultPresenter() {
    return new SearchResultPresenter(activity);
  }
  
}

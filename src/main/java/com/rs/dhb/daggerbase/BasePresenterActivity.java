/*
 * Base activity that builds a Dagger ActivityComponent when it is created and hands it to the
 * subclass through setupComponent, so each subclass injects its own presenters.
 */
package com.rs.dhb.daggerbase;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rs.dhb.base.activity.DHBActivity;

public abstract class BasePresenterActivity extends DHBActivity implements
    BaseView {

  protected ActivityComponent component;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Built after super.onCreate, with this activity as the BaseView; setupComponent runs last, so
    // subclasses inject once the component exists. The component is also kept in a field.
    this.component = DaggerActivityComponent.builder()
        .presenterModule(new PresenterModule(this)).build();

    setupComponent(this.component);
  }

  public abstract void setupComponent(ActivityComponent component);

  @Override
  public abstract void onResult(int requestCode, Object result);

  @Override
  public abstract void onMessage(int message, Object data);

}

/*
 * Base presenter that receives network callbacks and routes them to subclasses: a success goes to
 * parseData and a failure to onFailed, each with the same flag and event.
 */
package com.rs.dhb.daggerbase;

import com.zenvidex.dhbplugin.callback.NetworkCallback;

public abstract class BasePresenter<T extends BaseView> implements NetworkCallback {
  public T mActivity;

  @Override
  public void networkFailure(int flag, Object event) {
    onFailed(flag, event);
  }

  @Override
  public void networkSuccess(int flag, Object event) {
    parseData(flag, event);
  }

  public abstract void parseData(int flag, Object event);

  public abstract void onFailed(int flag, Object event);
}

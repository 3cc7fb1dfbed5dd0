/*
 * Binder interface through which the IM service reports a login result to a page; ImLoginCallback
 * gives it a local binder body.
 */
package com.rs.dhb;

import android.os.IInterface;
import android.os.RemoteException;

import com.rs.dhb.message.model.IMLoginInfo;

/**
 * IM 服务回调（IMService 与页面之间的 binder 接口）：登录结果
 */
public interface IImCallback extends IInterface {

    void onLogin(IMLoginInfo info) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;
}

/*
 * Binder callback through which the push service hands over the device token. BindCallback
 * supplies asBinder, so a subclass only implements the two calls.
 */
package com.rs.dhb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务回调：拿到设备 token 后回调
 */
public interface PushCallback extends IInterface {

    void callback(String token) throws RemoteException;

    void basicTypes(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException;

    abstract class BindCallback extends Binder implements PushCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

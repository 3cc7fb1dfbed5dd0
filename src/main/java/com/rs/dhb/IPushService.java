/*
 * Binder interface of the push service, for registering token callbacks, adding tags and stopping,
 * with the same local Stub pattern as the IM service.
 */
package com.rs.dhb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 推送服务接口（同进程 binder）
 */
public interface IPushService extends IInterface {

    void registerCallback(PushCallback callback) throws RemoteException;

    void unregisterCallback(PushCallback callback) throws RemoteException;

    void addTags(String[] tags) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements IPushService {
        private static final String DESCRIPTOR = "com.rs.dhb.IPushService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder binder) {
            // A null binder gives null. A binder from another process also gives null, because
            // queryLocalInterface finds only an attached local interface.
            return binder == null ? null : (IPushService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

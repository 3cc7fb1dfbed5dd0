/*
 * Binder interface of the IM service, with a Stub base that attaches itself under its descriptor
 * so a binder can be turned back into this interface.
 */
package com.rs.dhb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * IM 服务接口（同进程 binder）
 */
public interface IImService extends IInterface {

    void registerCallback(IImCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IImService {
        private static final String DESCRIPTOR = "com.rs.dhb.IImService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImService asInterface(IBinder binder) {
            // Only a binder created in this process gives a result, since no remote proxy is built
            // here.
            return binder == null ? null : (IImService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Local binder base for the IM login callback; subclasses implement only onLogin and basicTypes.
 */
package com.rs.dhb.aidl;

import android.os.Binder;
import android.os.IBinder;

import com.rs.dhb.IImCallback;

/**
 * 页面交给 IMHelper.bindIMService 的登录回调（本地 binder）
 */
public abstract class ImLoginCallback extends Binder implements IImCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }
}

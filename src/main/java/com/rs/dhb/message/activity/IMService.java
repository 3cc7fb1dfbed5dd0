package com.rs.dhb.message.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rs.dhb.IImCallback;
import com.rs.dhb.IImService;

/**
 * Stand-in for the IM service: the IM SDK is not part of this build, so the binder only keeps the
 * page's callback.
 */
public class IMService extends Service {

    private IImCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return new IImService.Stub() {
            @Override
            public void registerCallback(IImCallback imCallback) {
                callback = imCallback;
            }
        };
    }
}

/*
 * Bound service exposing an AIDL interface. Each registered callback is stored and immediately
 * given the result of PushManager.enablePush. Tags go straight to PushManager.addTags2, and stop()
 * drops all callbacks and stops the service.
 */
package com.rs.dhb.push.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.rs.dhb.IPushService;
import com.rs.dhb.PushCallback;
import com.rs.dhb.umengpush.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送服务：把推送 SDK 的设备 token 交给绑定的页面，代加标签，停止时结束自身
 */
public class PushService extends Service {

    private final List<PushCallback> callbacks = new ArrayList<>();

    private final IPushService.Stub binder = new IPushService.Stub() {
        @Override
        public void registerCallback(PushCallback callback) throws RemoteException {
            callbacks.add(callback);
            // The new callback gets enablePush's value during registration itself, not on a later
            // event.
            callback.callback(PushManager.enablePush(PushService.this));
        }

        @Override
        public void unregisterCallback(PushCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void addTags(String[] tags) {
            PushManager.addTags2(PushService.this, tags);
        }

        @Override
        public void stop() {
            callbacks.clear();
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

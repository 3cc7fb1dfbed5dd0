/*
 * Logs into IM when a client binds and reports the outcome through the IImService binder. onBind
 * starts the login with the account and data extras and returns the binder at once. The result
 * lands in report, which stores it and notifies any registered callback. registerCallback replays
 * a stored result, so the client receives it whether it registers before or after the login
 * finishes.
 */
package com.rs.dhb.message.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rs.dhb.IImCallback;
import com.rs.dhb.IImService;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.utils.IMHelper;

/**
 * IM 服务：绑定时用 intent 的 account 和 data 登录 IM，把登录结果交给页面注册的回调
 */
public class IMService extends Service {

    private IImCallback callback;
    /** 登录结果；回调注册前已有结果时，注册时再交给它 */
    private IMLoginInfo loginInfo;

    private final IImService.Stub binder = new IImService.Stub() {
        @Override
        public void registerCallback(IImCallback imCallback) throws RemoteException {
            // A new registration replaces the previous callback, and only the latest one is
            // notified.
            callback = imCallback;
            if (loginInfo != null) {
                callback.onLogin(loginInfo);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        final String account = intent.getStringExtra("account");
        IMHelper.login2(null, account, intent.getStringExtra("data"), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                IMHelper.loginSuccess(account);
                // On success the account is recorded through IMHelper before reporting 1; failure
                // and exception both report 0.
                report(1);
            }

            @Override
            public void onFailed(int code) {
                report(0);
            }

            @Override
            public void onException(Throwable exception) {
                report(0);
            }
        }, this, true);
        return binder;
    }

    private void report(int loginStatus) {
        // Each report replaces the stored result, so a later replay sends the most recent status.
        loginInfo = new IMLoginInfo();
        loginInfo.loginStatus = loginStatus;
        if (callback != null) {
            try {
                callback.onLogin(loginInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

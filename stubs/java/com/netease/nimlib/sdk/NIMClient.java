// Stand-in for the NetEase IM SDK (a sign-in/chat service not available here): a login succeeds and
// the status is LOGINED until logout; no messages come.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static StatusCode status = StatusCode.UNLOGIN;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService() {
            @Override
            public InvocationFuture<LoginInfo> login(LoginInfo info) {
                // In this stub the login happens only when setCallback is called, and the answer
                // comes at once on the caller's thread; the SDK instead sends the request when
                // login is called and answers later.
                return callback -> {
                    status = StatusCode.LOGINED;
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                };
            }

            @Override
            public void logout() {
                status = StatusCode.UNLOGIN;
            }
        });
        services.put(MsgService.class, (MsgService) () -> 0);
        services.put(MsgServiceObserve.class, (MsgServiceObserve) (observer, register) -> {
        });
    }

    /** Nothing to start; the saved login is not used. */
    public static void init(Context context, LoginInfo loginInfo) {
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static StatusCode getStatus() {
        return status;
    }
}

// Stand-in for the NetEase IM SDK: IM is not included, so its services do nothing and logins fail.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    /** Code given to login callbacks: the IM service is not available. */
    private static final int CODE_UNAVAILABLE = -1;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService() {
            @Override
            public InvocationFuture<LoginInfo> login(LoginInfo info) {
                return callback -> {
                    if (callback != null) {
                        callback.onFailed(CODE_UNAVAILABLE);
                    }
                };
            }

            @Override
            public void logout() {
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
        return StatusCode.UNLOGIN;
    }
}

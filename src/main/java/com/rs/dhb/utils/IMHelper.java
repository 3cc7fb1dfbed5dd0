/*
 * Wraps the NetEase NIM SDK for the rest of the app: login and logout, status and unread-count
 * queries, incoming-message observers, opening a one-to-one chat, and binding IMService over AIDL.
 * Credentials can be kept in LocalStore under the IM_account and IM_password keys. saveLoginInfo
 * writes them and getSavedLoginInfo reads them back, so a saved pair can be fed into login2 later.
 * bindIMService publishes the bound service interface in the static MHomeActivity.imService field
 * so other code can call it.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rs.dhb.IImCallback;
import com.rs.dhb.IImService;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.message.activity.IMService;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;

public class IMHelper {

    /**
     * Only a DHBActivity can run the IM permission request, so any other context gets a toast and
     * no chat opens. The session opens only from the onGranted callback, and the boolean that
     * callback receives is not consulted.
     */
    public static void startP2PChat(final Context context, final String account, final int clientType) {
        if (context instanceof DHBActivity) {
            DHBActivity activity = (DHBActivity) context;
            activity.requestImPermission(new DHBActivity.PermissionImCallBack() {
                @Override
                public void onGranted(boolean callBackFlag) {
                    NimUIKit.startP2PSession(context, account);
                    UI.setClientType(clientType);
                }
            });
        } else {
            ToastUtil.showToast("无法使用IM");
        }
    }

    public static void logout2() {
        NIMClient.getService(AuthService.class).logout();
    }

    public static StatusCode getLoginStatus() {
        return NIMClient.getStatus();
    }

    public static int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * If loginInfo is given, account, password, context and the save flag are all ignored and
     * nothing is stored. If it is null, a LoginInfo is built from account and password and, when
     * asked, the pair is persisted before the login starts. The outcome arrives asynchronously on
     * callback.
     */
    public static void login2(LoginInfo loginInfo, String account, String password, RequestCallback<LoginInfo> callback, Context context, boolean needSaveLoginInfoToLocal) {
        if (loginInfo == null) {
            loginInfo = new LoginInfo(account, password);
            if (needSaveLoginInfoToLocal) {
                saveLoginInfo(context, account, password);
            }
        }
        RequestCallback<LoginInfo> realCallback = callback;
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(realCallback);
    }

    /**
     * Returns silently when userId or imData is empty, when context is null, or when the activity
     * is finishing or destroyed, so no bind starts from a dying screen. Each call binds with a new
     * ServiceConnection.
     */
    public static void bindIMService(Context context, String userId, String imData, final IImCallback callback) {
        if (StringUtils.isEmpty(userId)
                || StringUtils.isEmpty(imData) || context == null)
            return;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        Intent intent = new Intent(context, IMService.class);
        intent.putExtra("account", userId);
        intent.putExtra("data", imData);
        // BIND_AUTO_CREATE starts IMService if it is not already running; the account and data
        // strings reach it as intent extras.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                // asInterface yields either the local binder or a proxy; storing it in
                // MHomeActivity.imService is what lets other screens reach the service. A
                // RemoteException from registerCallback is only printed, and callback then stays
                // unregistered.
                final IImService imBinder = IImService.Stub.asInterface(binder);
                MHomeActivity.imService = imBinder;
                try {
                    imBinder.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a LoginInfo only when both stored values are non-null; otherwise returns null.
     */
    public static LoginInfo getSavedLoginInfo(Context context) {
        String saveAccount = LocalStore.getString(context, "IM_account");
        String savePassword = LocalStore.getString(context, "IM_password");
        if (saveAccount != null && savePassword != null) {
            LoginInfo loginInfo = new LoginInfo(saveAccount, savePassword);
            return loginInfo;
        }
        return null;
    }

    public static void loginSuccess(String name) {
        NimUIKit.loginSuccess(name);
    }

    /**
     * Uses the same two keys that getSavedLoginInfo reads.
     */
    public static void saveLoginInfo(Context context, final String account, final String password) {
        LocalStore.put(context, "IM_account", account);
        LocalStore.put(context, "IM_password", password);
    }

    /**
     * register true adds userObserve for incoming message batches and false removes it.
     */
    public static void observeMessages(Observer<List<IMMessage>> userObserve, boolean register) {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(userObserve, register);
    }
}

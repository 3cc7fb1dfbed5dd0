/*
 * Static helpers around PushAgent: registering, enabling and disabling push, adding and clearing
 * tags, and forwarding custom messages as a broadcast to DHBPushService. Separately, they bind to
 * PushService through the IPushService interface. bindPushService fills the shared static fields
 * connection, pushService and bound. addServiceTags, stopRemoteService and unbindPushService read
 * those fields and do nothing until the binding has happened. Each RemoteException is printed and
 * not rethrown.
 */
package com.rs.dhb.umengpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.rs.dhb.IPushService;
import com.rs.dhb.PushCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.push.activity.DHBPushService;
import com.rs.dhb.push.activity.PushService;
import com.zenvidex.dhbplugin.log.LogUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

/**
 * 1、注册Push [registerPush](Context context)
 * 3、打开Push服务并返回设备Token(deviceToke) [enablePush](Context context)
 * 4、关闭Push服务 [disablePush(context)]
 * 5、添加Tag [addTags2]
 * 7、删除Tag [clearTags]
 */
public class PushManager {
    /**
     * Kept so that unbindPushService passes the same ServiceConnection object that was given to
     * bindService.
     */
    private static ServiceConnection connection;
    /**
     * Set only in onServiceConnected, so it stays null until the first connection completes.
     */
    private static IPushService pushService;
    /**
     * Result of bindService: true when the bind request was accepted; checked and then reset by
     * unbindPushService.
     */
    private static boolean bound;


    //注册Push
    public static void registerPush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Registration is asynchronous; the token it returns is only logged here.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.log("device_token", deviceToken);
                //注册成功会返回deviceToken
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log("registerPush onFailure", s + "-----" + s1);
            }
        });
        mPushAgent.setResourcePackageName(AppUtils.getPackageName(context));
    }

    //绑定服务
    public static void bindPushService(Context context, PushCallback callback) {
        // connection is assigned inline so the stored object is the one being bound;
        // BIND_AUTO_CREATE creates the service if it is not running.
        bound = context.bindService(new Intent(context, PushService.class), connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the raw binder in the IPushService interface before the callback is
                // registered on it.
                pushService = IPushService.Stub.asInterface(service);
                try {
                    pushService.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                try {
                    // Unregisters the same callback that was registered on connect.
                    pushService.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    //开启推送
    public static String enablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The outcome of enable is asynchronous and only logged.
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.log("enable----->", "onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log("enable----->", "onFailure:" + s + ", " + s1);
            }
        });
        mPushAgent.onAppStart();
        // Returns whatever registration id the agent holds at this moment, whatever the result of
        // enable's callback.
        String deviceToken = mPushAgent.getRegistrationId();
        LogUtil.log("device token----->", deviceToken);
        return deviceToken;
    }

    // 关闭推送
    public static void disablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Both the success and the failure of disable are ignored.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    //添加Push Tag
    public static void addTags2(Context context, String... strings) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // The varargs go straight to the tag manager; the callback logs only the success flag.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                LogUtil.log("addPushTag----->", String.valueOf(isSuccess));
            }
        }, strings);
    }

    //删除Push Tag
    public static void clearTags(Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        // Two steps: fetch the current tags, then delete exactly that list; if the fetch fails,
        // nothing is deleted.
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                if (isSuccess) {
                    // Converts the list to an array for the varargs of deleteTags; an empty list
                    // gives an empty array.
                    String[] tags = result.toArray(new String[0]);
                    mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            LogUtil.log("deletePushTag----->", String.valueOf(isSuccess));
                        }
                    }, tags);
                }
            }
        });
    }

    public static void addServiceTags(String... strings) {
        // Does nothing when not yet connected.
        if (pushService != null) {
            try {
                pushService.addTags(strings);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stopRemoteService() {
        // Does nothing when not yet connected, like addServiceTags.
        if (pushService != null) {
            try {
                pushService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setCustomMessageHandler(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context handlerContext, final UMessage msg) {
                // Posts to the main looper, so the broadcast and the click tracking run on the
                // main thread.
                new Handler(handlerContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("dhb.umeng.custom.message");
                        intent.putExtra("custom_message", msg.custom);
                        // setClass makes the broadcast explicit, delivered to DHBPushService with
                        // the custom text in the "custom_message" extra; it uses the context given
                        // to setCustomMessageHandler, not handlerContext.
                        intent.setClass(context, DHBPushService.class);
                        context.sendBroadcast(intent);
                        // Records the message as clicked after it has been forwarded.
                        UTrack.getInstance(context).trackMsgClick(msg);
                    }
                });
            }
        });
    }

    public static void unbindPushService(Context context) {
        // bound is reset after unbinding, so a second call does nothing; a null connection means
        // bindPushService never ran.
        if (context != null && connection != null && bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}

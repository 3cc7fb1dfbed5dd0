/*
 * Application entry point that sets up process-wide state before any activity runs. onCreate first
 * publishes this instance as the static context in this class and in AppUtils, because later steps
 * such as initSdks read it through getAppContext. It then measures the screen, adjusts the WebView
 * data directory and starts the SDKs. The remaining AppInitializer setup runs only when a stored
 * value matches PluginConstants.RIGHT_VERSION. The class also keeps the loaded app configuration,
 * which AppUtils feature checks read, and a WeChat access token on the instance.
 */
package com.rs.dhb.base.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.efs.sdk.launch.LaunchManager;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.redpack.WxAccessToken;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.CrashHandler;
import com.zenvidex.dhbplugin.common.ActivityRegistry;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.common.PluginConstants;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

public class DhbApplication extends Application {

    public  static Context appContext;
    public  static String  currentUserId = "";
    public  static String  channelCode = "";
    public  static DhbApplication instance;
    /**
     * Null until assigned; the feature checks in AppUtils read null as disabled.
     */
    public  static APPConfigResult.APPConfigData appConfig;
    public  static String  wxAppId = "YOUR_WECHAT_APPID";

    public static Context getAppContext() {
        return appContext;
    }

    private WxAccessToken wxAccessToken;


    /**
     * 初始化sdk
     */
    private void initSdks() {

        // 初始化Toast工具类
        ToastUtil.init(getAppContext());

        ext.lib.core.AppBootstrap.init(instance);
    }

    /**
     * 修复WebView的数据目录问题（Android 9及以上）
     * 避免多进程环境下数据目录冲突
     */
    private void fixWebViewDataDirectory() {
        // On Android 9 and above, each process other than the one named here gets its own WebView
        // data directory suffix. The platform needs this before WebView is first used in the
        // process, so it must stay early in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = CommonUtil.getCurrentProcessName();
            if (!"com.rs.Szpllp.com".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Places start and end trace marks around the base-context attach, with the end mark after
        // super returns.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    public WxAccessToken getWxAccessToken() {
        return wxAccessToken;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        registerActivityLifecycleCallbacks(callback);
    }

    public void setWxAccessToken(WxAccessToken wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;
        AppUtils.appContext = this;
        ActivityRegistry.register(this);
        // The crash handler is installed only in non-debug builds.
        if(!AppDebug.debug){
            CrashHandler.getInstance().init(appContext);
        }

        // 初始化屏幕尺寸
        AppUtils.initScreenSize(appContext);

        // 修复WebView数据目录问题
        fixWebViewDataDirectory();

        // 初始化第三方 SDK
        initSdks();

        AppInitializer.initNim(appContext);

        // 友盟预初始化
        UMConfigure.preInit(appContext, "YOUR_UMENG_APPKEY", "DHB_NEW_SDK");

        // 本地记录的版本状态匹配时才继续初始化
        if (PluginConstants.RIGHT_VERSION.equals(LocalStore.getString(appContext, "phone_right_version"))){
            // Runs only when the locally stored version value equals the expected constant;
            // otherwise startup ends after the pre-initialization above.
            AppInitializer.init();
        }

        // End trace mark for onCreate, placed after all setup steps.
        LaunchManager.onTraceApp(this, "app_onCreate", false);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        com.orm.SugarContext.terminate();
    }

}

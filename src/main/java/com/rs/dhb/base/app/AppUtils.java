/*
 * Keeps process-wide static state, such as the application context, screen size and login and
 * device data, and offers small helpers around it. DhbApplication sets appContext and, through
 * initScreenSize, the screen width and height at startup, and getScreenDensityLevel and
 * getStringSafe read those fields later. Other helpers read version and signing data from the
 * PackageManager, check feature flags in the client or manager configuration, and start activities
 * with slide transitions. One of these starters drops taps that arrive too soon after the last
 * accepted one.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.amap.api.services.core.PoiItem;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.me.bean.AddressModel;
import com.zenvidex.dhbplugin.gesture.screen.ScreenSizeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import rs.dhb.manager.home.activity.MHomeActivity;

public class AppUtils {

    /**
     * Set in DhbApplication.onCreate and null before then; getStringSafe returns an empty string
     * in that case.
     */
    public static Context appContext;
    public static boolean isDebugMode;
    public static boolean isFirstLaunch;
    public static boolean isNetworkAvailable;

    /**
     * Zero until initScreenSize runs.
     */
    public static int screenWidth;
    public static int screenHeight;


    public static String deviceId;
    public static String pushToken;
    public static boolean isLoggedIn;


    public static Activity topActivity;
    public static boolean isInForeground;
    public static Activity mainActivity;
    public static int pageCount;

    public static Bitmap launchBitmap;
    public static String currentCity;

    public static PoiItem currentPoi;

    public static List<AddressModel> addressList;

    public static String deviceToken;
    public static String lastVersionTag;
    /** set after an order is submitted so the home reloads */
    public static boolean needRefreshHome;
    /** an account that signs out once it has ordered */
    public static boolean logoutAfterOrder;

    public static boolean backToHome;
    public static String accountId;

    public static final String ACTION_JUMP_MANAGER_PAY_PAGE = "broadcast_action_jump_manager_pay_page_by_client";

    public static final String ACTION_COMMON_MANNER_ADDR = "BROADCAST_ACTION_COMMON_MANNER_ADDR";

    public static String currentPageTitle;
    // 获取内部版本号(应用程序当前修改版本号)
    public static int getVersionCode(Context context) {
        // Stays 0 when the package info lookup fails, since the exception is only logged.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取 应用的版本Tag
    public static String getAppVersionTag() {
        // Built from a flavor prefix, "g" or "vd" chosen by AppDebug.flavorG, followed by a fixed
        // number string.
        String versionTag = "";
        if (AppDebug.flavorG) {
            versionTag += "g";
        } else {
            versionTag += "vd";
        }

        versionTag += "3.16.1706";

        return versionTag;
    }

    // 获取 版本名称
    public static String getVersionName(Context context) {
        // Null when the lookup fails.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取 应用的包名
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // 获取 手机分辨率级别
    public static int getScreenDensityLevel() {
        // Needs initScreenSize first. For example, a width of 1080 gives 3, 720 gives 2, and an
        // unset width of 0 also gives 2.
        if (screenWidth >= 1080) {
            return 3;
        } else {
            return 2;
        }
    }

    // 获取 状态栏高度
    public static int getStatusBarHeight(Context context) {
        int barHeight = 0;
        // getIdentifier returns 0 when the system has no such dimen, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return barHeight;
    }

    public static String getStringSafe(Context context,int res){
        // Falls back to the application context when the caller passes none; with neither
        // available it returns "" instead of throwing.
        if(context==null){
            context = appContext;
        }
        if(context==null){
            return "";
        }
        return context.getString(res);
    }

    // 初始化 屏幕宽高数据
    public static void initScreenSize(Context context) {
        int[] screenSize = ScreenSizeUtils.getScreenSize(context);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
    }

    public static boolean isValidUsername(String username){
        // The pattern allows 6 to 30 letters, digits or underscores, e.g. "user_01" passes and
        // "ab1" fails; a null name throws NullPointerException.
        return username.matches("^[a-zA-Z0-9_]{6,30}$") && username.length() > 5 && username.length() <= 30;
    }

    private static long lastClickTime;
    /**
     * Returns true when called within 2000 ms of the last accepted call. lastClickTime moves only
     * on accepted calls, so the window is counted from the accepted tap: after one accepted at
     * 10000 ms, a call at 11500 is rejected and one at 12100 is accepted. The first call is always
     * accepted because lastClickTime starts at 0.
     */
    private static boolean isDoubleClick(){
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        final long TIME = 200*10;
        long interval = currentTime - lastClickTime;
        if (interval > TIME) {
            lastClickTime = currentTime;//如果两次的时间差大于设定的值 则立马变更lastClickTime的值
        }
        if (interval <= TIME){
            result =  true;
        }
        return result;
    }

    /**
     * 判断ISS功能是否被开启
     */
    public static boolean isIssEnabled(){
        // Every link of the chain is null-checked, and only the exact string "T" enables the
        // feature, so a configuration not yet loaded reads as disabled.
        return DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null && "T".equals(DhbApplication.appConfig.getCompany_feature().getIss());
    }

    /**
     * 管理端ISS功能
     */
    public static boolean isManagerIssEnabled() {
        // The same check against the manager configuration held statically by MHomeActivity.
        return MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getCompany_feature() != null && "T".equals(MHomeActivity.managerSystemInfo.getCompany_feature().getIss());
    }
    /**
     * 管理端协作ISS功能
     */
    public static boolean isCollaboratorIssEnabled() {
        return MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getCompany_feature() != null && "T".equals(MHomeActivity.managerSystemInfo.getCompany_feature().getIss_collaborator());
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static String getSignatureSha1(Context context) {
        try {
            // Only the first signing certificate is hashed.
            Signature sig = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            String currentSignature = null;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] bytes = md.digest(sig.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two uppercase hex digits. The 0xFF mask stops sign extension,
                // and single digits get a leading zero, so 0x0A gives "0A" and -1 gives "FF". A
                // 20-byte SHA-1 digest gives 40 characters.
                String appendString = Integer.toHexString(0xFF & bytes[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
            }
            currentSignature = hexString.toString();
            return currentSignature;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package or the SHA1 algorithm is not found.
        return null;
    }

    public static void startActivitySlideRight(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // The transition is set right after starting, so the new screen enters from the right
        // while the current one leaves to the left.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void startActivityForResultSlideRight(Intent intent, Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void startFragmentForResultSlideRight(Intent intent, Fragment fragment, int requestCode){
        if (fragment != null){
            fragment.startActivityForResult(intent, requestCode);
            // A null fragment starts nothing; the fragment must be attached, because getActivity
            // supplies the activity for the transition.
            fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void startActivitySlideLeft(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // Uses the same two animations as the right-slide helpers, with enter and exit swapped.
        activity.overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
    }

    public static void startActivityForResultIfNotFast(Intent intent, Activity activity, int requestCode) {
        // Drops the start when isDoubleClick rejects it, and a dropped call does not restart the
        // 2000 ms window.
        if (!isDoubleClick()){
            AppUtils.startActivityForResultSlideRight(intent, activity, requestCode);
        }
    }

    public static void startActivitySlideUp(Intent intent, Activity activity) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
    }

    public static int getBuildNumber() {
        return 476;
    }
}

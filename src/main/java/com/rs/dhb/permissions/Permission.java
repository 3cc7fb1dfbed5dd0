/*
 * Handles Android runtime permissions for the app: it holds rationale texts and permission names,
 * maps each PermissionEnum to a set of permission strings, and wraps PermissionRequester. Each
 * request* method answers true at once when the whole mapped set is already granted. Otherwise it
 * shows a rationale dialog, but only the first time for that PermissionEnum, because a flag in
 * LocalStore records that the dialog was shown. Once the flag is set, later requests answer false
 * without asking, whichever button was chosen. Results come back through ResultCallback.
 */
package com.rs.dhb.permissions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.manager.helper.DialogFactory;

import com.zenvidex.dhbplugin.common.LocalStore;

import java.util.List;

import rs.dhb.manager.view.DHBDialog;

public final class Permission {

    // 手机状态权限提示语
    public static final String PHONE_STATUS_RATIONALE = "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否允许?";
    // 相机权限提示语
    public static final String CAMERA_RATIONALE = "该功能需要使用相机权限，如果不允许会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否允许?";
    // 定位权限提示语
    public static final String LOCATION_RATIONALE = "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否允许?";
    // 蓝牙打印权限提示语
    public static final String BLUETOOTH_RATIONALE = "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否允许?";
    // 存储权限提示语
    public static final String STORAGE_RATIONALE = "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否允许?";
    // IM权限提示语
    public static final String IM_RATIONALE = "IM功能需要使用定位，存储，拍照和录音权限，以便发送位置，图片和语音消息，如果拒绝则该功能不能正常使用，是否允许?";


    // 常用权限
    // 安装应用权限
    public static final String INSTALL_PACKAGES_PERMISSION = "android.permission.REQUEST_INSTALL_PACKAGES";
    // 系统窗口权限
    public static final String SYSTEM_ALERT_WINDOW_PERMISSION = "android.permission.SYSTEM_ALERT_WINDOW";

    // 相机
    public static final String CAMERA_PERMISSION=android.Manifest.permission.CAMERA;

    // 定位权限组
    public static final String FINE_LOCATION_PERMISSION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String COARSE_LOCATION_PERMISSION = android.Manifest.permission.ACCESS_COARSE_LOCATION;

    // 录音
    public static final String RECORD_AUDIO_PERMISSION=android.Manifest.permission.RECORD_AUDIO;

    // 电话
    public static final String READ_PHONE_STATE_PERMISSION = android.Manifest.permission.READ_PHONE_STATE;
    public static final String CALL_PHONE_PERMISSION = android.Manifest.permission.CALL_PHONE;
    public static final String READ_CALL_LOG_PERMISSION = android.Manifest.permission.READ_CALL_LOG;
    public static final String WRITE_CALL_LOG_PERMISSION = android.Manifest.permission.WRITE_CALL_LOG;
    public static final String ADD_VOICEMAIL_PERMISSION = android.Manifest.permission.ADD_VOICEMAIL;
    public static final String USE_SIP_PERMISSION = android.Manifest.permission.USE_SIP;
    public static final String PROCESS_OUTGOING_CALLS_PERMISSION = android.Manifest.permission.PROCESS_OUTGOING_CALLS;
    public static final String ANSWER_PHONE_CALLS_PERMISSION = android.Manifest.permission.ANSWER_PHONE_CALLS;
    public static final String READ_PHONE_NUMBERS_PERMISSION = android.Manifest.permission.READ_PHONE_NUMBERS;

    // 传感器
    public static final String BODY_SENSORS_PERMISSION = android.Manifest.permission.BODY_SENSORS;

    // 内存
    public static final String READ_EXTERNAL_STORAGE_PERMISSION = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;


    /**
     * Each constant is resolved to concrete permissions by getPermissionsFor. Its name also forms
     * the LocalStore key that records whether the user was already asked.
     */
    public enum PermissionEnum {
        PHONE_STATUS,
        CAMERA,
        LOCATION,
        STORAGE,
        RECORD_AUDIO,
        IM
    }

    /**
     * Fixed pairs that getPermissionsFor copies by index into the IM set, so their order and
     * length of two matter.
     */
    public static final class PermissionLists {
        public static final String[] LOCATION_PERMISSIONS = {
                FINE_LOCATION_PERMISSION,
                COARSE_LOCATION_PERMISSION
        };

        public static final String[] STORAGE_PERMISSIONS = {
                Permission.READ_EXTERNAL_STORAGE_PERMISSION,
                Permission.WRITE_EXTERNAL_STORAGE_PERMISSION
        };
    }

    /**
     * pass is true only when every requested permission ended up granted.
     */
    public interface ResultCallback {
        void onResult(boolean pass);
    }

    /**
     * Only the first call of each callback reports. A partial grant reaches onGranted with all
     * false and so reports false, for example when fine location is denied but coarse location is
     * granted. A null callback is tolerated here.
     */
    public static void requestPermissions(final Activity activity, final ResultCallback callback, String[] permissions) {
        // 在这里申请权限
        PermissionRequester.with(activity).permission(permissions).request(new PermissionCallback() {

            @Override
            public void onDenied(List<String> deniedPermissions, boolean never) {
                if (callback != null) callback.onResult(false);
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean all) {
                if (callback != null) callback.onResult(all);
            }
        });
    }

    /**
     * On the already-granted path the callback is invoked directly, so callers must pass a
     * non-null callback.
     */
    public static void requestCamera(Activity activity, String rationale, ResultCallback callback) {
        if (hasPermission(activity, PermissionEnum.CAMERA))
            callback.onResult(true);
        else
            showRationaleDialog(activity, PermissionEnum.CAMERA, callback, rationale);
    }

    public static void requestIm(Activity activity, String rationale, ResultCallback callback) {
        if (hasPermission(activity, PermissionEnum.IM))
            callback.onResult(true);
        else
            showRationaleDialog(activity, PermissionEnum.IM, callback, rationale);
    }

    public static void requestLocation(Activity activity, String rationale, ResultCallback callback) {
        if (hasPermission(activity, PermissionEnum.LOCATION))
            callback.onResult(true);
        else
            showRationaleDialog(activity, PermissionEnum.LOCATION, callback, rationale);
    }

    /**
     * Same check as the three-argument overload, but the dialog comes from createFlaggedDialog
     * with isLong. Both overloads share the LOCATION key, so the location dialog appears once
     * across both of them.
     */
    public static void requestLocation(Activity activity, String rationale, ResultCallback callback, boolean isLong) {
        if (hasPermission(activity, PermissionEnum.LOCATION))
            callback.onResult(true);
        else
            showRationaleDialogWithLocation(activity, PermissionEnum.LOCATION, callback, rationale, isLong);
    }

    /**
     * Resolves the enum to its permission array and asks whether all of them are granted. With IM,
     * any one missing of the six makes this false.
     */
    private static boolean hasPermission(Context context, PermissionEnum permission) {
        return hasAllPermissions(context, getPermissionsFor(permission));
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        return PermissionRequester.isGranted(context, permissions);
    }

    /**
     * Same check-then-ask flow as the other request methods, for READ_PHONE_STATE only.
     */
    public static void requestPhoneStatus(Activity activity, String rationale, ResultCallback callback) {
        if (Permission.hasPermission(activity, PermissionEnum.PHONE_STATUS)) {
            callback.onResult(true);
        } else {
            Permission.showRationaleDialog(activity, PermissionEnum.PHONE_STATUS, callback, rationale);
        }
    }

    public static void requestRecordAudio(Activity activity, String rationale, ResultCallback callback) {
        if (hasPermission(activity, PermissionEnum.RECORD_AUDIO))
            callback.onResult(true);
        else
            showRationaleDialog(activity, PermissionEnum.RECORD_AUDIO, callback, rationale);
    }

    public static void requestStorage(Activity activity, String rationale, ResultCallback callback) {
        if (hasPermission(activity, PermissionEnum.STORAGE))
            callback.onResult(true);
        else
            showRationaleDialog(activity, PermissionEnum.STORAGE, callback, rationale);
    }

    private static void showRationaleDialog(final Activity activity, final PermissionEnum permission, final ResultCallback callback, String rationale) {
        // For example, CAMERA gives "CAMERA_permission_has_checked". The key depends only on the
        // enum, not on the rationale text.
        final String key = permission.name() + "_permission_has_checked";
        // The flag is never cleared in this class. After the first dialog, a missing permission
        // therefore reports false without any system prompt.
        if (LocalStore.getBoolean(activity, key)) {// 已经询问过就不再提示,记录写在LocalStore本地文件里面.
            if (callback != null)
                callback.onResult(false);
            return;
        } else {
            DialogFactory.createThreeFieldDialog(activity, new DHBDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(DHBDialog instance, View view, Object data) {
                    // The system request is started before the flag is written. The flag is set
                    // whatever the user later decides in the system prompt.
                    requestPermissions(activity, callback, getPermissionsFor(permission));
                    LocalStore.putBoolean(activity, key, true);
                    instance.dismiss();
                }

                @Override
                public void onNegativeClick(DHBDialog instance, View view, Object data) {
                    if (callback != null)
                        callback.onResult(false);
                    LocalStore.putBoolean(activity, key, true);
                    instance.dismiss();
                }
            }, rationale, "允许", "不允许").show();
        }
    }

    private static void showRationaleDialogWithLocation(final Activity activity, final PermissionEnum permission, final ResultCallback callback, String rationale, boolean isLong) {
        // Same key scheme as showRationaleDialog, so a location dialog shown by either method
        // blocks the other.
        final String key = permission.name() + "_permission_has_checked";
        if (LocalStore.getBoolean(activity, key)) {
            if (callback != null)
                callback.onResult(false);
            return;
        } else {
            DialogFactory.createFlaggedDialog(activity, new DHBDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(DHBDialog instance, View view, Object data) {
                    requestPermissions(activity, callback, getPermissionsFor(permission));
                    LocalStore.putBoolean(activity, key, true);
                    instance.dismiss();
                }

                @Override
                public void onNegativeClick(DHBDialog instance, View view, Object data) {
                    if (callback != null)
                        callback.onResult(false);
                    LocalStore.putBoolean(activity, key, true);
                    instance.dismiss();
                }
            }, rationale, "允许", "不允许", isLong).show();
        }
    }

    /**
     * Public form of hasPermission for callers that only need to check, with no dialog or request.
     */
    public static boolean checkPermission(Context context, PermissionEnum permission) {
        return hasPermission(context, permission);
    }

    /**
     * Returns a new array on each call. IM combines camera, audio, both storage and both location
     * entries, six in all. A constant with no case here would yield null, which hasAllPermissions
     * and requestPermissions would then receive.
     */
    public static String[] getPermissionsFor(PermissionEnum permission) {
        String[] permissions = null;
        switch (permission) {
            case PHONE_STATUS:
                permissions = new String[]{READ_PHONE_STATE_PERMISSION};
                break;
            case CAMERA:
                permissions = new String[]{CAMERA_PERMISSION};
                break;
            case LOCATION:
                permissions = new String[]{FINE_LOCATION_PERMISSION, COARSE_LOCATION_PERMISSION};
                break;
            case STORAGE:
                permissions = new String[]{READ_EXTERNAL_STORAGE_PERMISSION, WRITE_EXTERNAL_STORAGE_PERMISSION};
                break;
            case RECORD_AUDIO:
                permissions = new String[]{RECORD_AUDIO_PERMISSION};
                break;
            case IM:
                permissions = new String[]{CAMERA_PERMISSION, RECORD_AUDIO_PERMISSION,
                        PermissionLists.STORAGE_PERMISSIONS[0], PermissionLists.STORAGE_PERMISSIONS[1],
                        PermissionLists.LOCATION_PERMISSIONS[0], PermissionLists.LOCATION_PERMISSIONS[1]};
                break;
            default:
                break;
        }
        return permissions;
    }
}

/*
 * Base activity that keeps a context reference, records the resumed page for cart results, wraps
 * the permission requests and performs logout. Subclasses must call through to onCreate and
 * onResume so that context and CartManager.addCartTag get set.
 */
package com.rs.dhb.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.permissions.Permission;
import com.rs.dhb.utils.AccountHelper;

import app.cart.CartManager;

/**
 * Activity 基类：权限申请入口，退出登录
 */
public class DHBActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is null until onCreate has run, so subclasses use it only after super.onCreate.
        context = this;
    }

    /** 加购结果（EventAddCartNew）带上当前页面名，页面据此只处理自己发起的加购 */
    @Override
    protected void onResume() {
        super.onResume();
        // The tag always holds the simple class name of the most recently resumed page, for
        // example "HomeActivity".
        CartManager.addCartTag = getClass().getSimpleName();
    }

    /** 取得 extras 后的初始化（标题等），由子类实现 */
    public void onExtraInit() {
    }

    public interface PermissionImCallBack {
        void onGranted(boolean callBackFlag);
    }

    public void requestCameraPermission(Permission.ResultCallback callback) {
        Permission.requestCamera(this, Permission.CAMERA_RATIONALE, callback);
    }

    public void requestStoragePermission(Permission.ResultCallback callback) {
        Permission.requestStorage(this, Permission.STORAGE_RATIONALE, callback);
    }

    /**
     * 只有授权通过时才回调
     */
    public void requestImPermission(final PermissionImCallBack callback) {
        Permission.requestIm(this, Permission.IM_RATIONALE, new Permission.ResultCallback() {
            @Override
            public void onResult(boolean pass) {
                // A denial never reaches the callback, so the caller gets no signal for it.
                if (pass) {
                    callback.onGranted(true);
                }
            }
        });
    }

    /**
     * 退出登录（H5 页面已退出时调用）：清除本地登录状态，回到登录页
     */
    public void logout() {
        // Login state is cleared before the login page starts, and this page finishes afterwards.
        new AccountHelper().clearLoginState(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /** 标题栏返回键 */
    public void back(View view) {
        finish();
    }
}

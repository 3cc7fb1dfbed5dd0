package com.rs.dhb.base.activity;

import android.support.v4.app.Fragment;

import com.rs.dhb.permissions.Permission;

/**
 * Fragment 基类：权限申请入口
 */
public class DHBFragment extends Fragment {

    public void requestLocationPermission(Permission.ResultCallback callback) {
        Permission.requestLocation(getActivity(), Permission.LOCATION_RATIONALE, callback);
    }

    /** 相机权限：已授权直接回调，否则先说明用途再申请 */
    public void requestCameraPermission(Permission.ResultCallback callback) {
        Permission.requestCamera(getActivity(), Permission.CAMERA_RATIONALE, callback);
    }

    /** 重新加载页面数据 */
    public void refresh() {
    }
}

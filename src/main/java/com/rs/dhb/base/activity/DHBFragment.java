package com.rs.dhb.base.activity;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public class DHBFragment extends Fragment {

    /** 由所在的 DHBActivity 申请 IM 权限，授权通过时回调 */
    public void requestImPermission(DHBActivity.PermissionImCallBack callback) {
        ((DHBActivity) getActivity()).requestImPermission(callback);
    }
}

/*
 * Receives the outcome of one PermissionRequester request, as either granted or denied.
 */
package com.rs.dhb.permissions;

import java.util.List;

/**
 * 系统权限申请结果
 */
public interface PermissionCallback {

    void onGranted(List<String> grantedPermissions, boolean all);

    void onDenied(List<String> deniedPermissions, boolean never);
}

/*
 * Asks Android for runtime permissions through a builder: with() binds the activity, permission()
 * sets the list, and request() must come last. If all are already held, or the device is below API
 * 23, request() answers at once. Otherwise it adds a headless fragment that asks the system,
 * forwards the result and then removes itself. The fragment's two fields are set only in memory,
 * so a fragment recreated by the system arrives without them.
 */
package com.rs.dhb.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 向系统申请权限：用一个不可见的 Fragment 接收申请结果
 */
public class PermissionRequester {

    private final Activity activity;
    /**
     * Must be set with permission() before request(), which iterates over it.
     */
    private String[] permissions;

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Returns true only if every permission is granted; an empty array counts as granted.
     */
    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(PermissionCallback callback) {
        // Below API 23 permissions are granted at install time, so they are reported as granted
        // without asking.
        if (isGranted(activity, permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // Added with a tag and no view; the commit that allows state loss lets a request go ahead
        // even after the activity saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A fragment restored by the system has null fields, so it removes itself without
            // asking.
            if (permissions == null || callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code 1 is not checked when the result comes back.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // never becomes true if any denied permission gets false from
                    // shouldShowRequestPermissionRationale; e.g. two denied, one of them with
                    // rationale false, gives never true.
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (callback == null) {
                // no receiver for the result after recreation
            } else if (denied.isEmpty()) {
                callback.onGranted(granted, true);
            } else {
                callback.onDenied(denied, never);
            }
            // Removes itself after every result, so a later request adds a new fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

/*
 * Static shortcut for pages to close the shared loading dialog; the call goes straight to
 * LoadingDialog.dismiss.
 */
package com.rs.dhb.widget.dialog;

import android.app.Activity;

import com.zenvidex.dhbplugin.view.LoadingDialog;

/**
 * 界面用的加载框入口，交给全局唯一的 LoadingDialog
 */
public class LoadingDialogHelper {

    public static void dismiss(Activity activity) {
        LoadingDialog.dismiss();
    }
}

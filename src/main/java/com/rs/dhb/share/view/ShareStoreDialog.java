/*
 * Wraps an AlertDialog built once in the constructor, titled with share_title and showing qrLink;
 * OK only closes it, and show() may be called again.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.rs.dhb.home.model.ShareDataInfo;

/**
 * 分享商城：显示商城名称和分享链接（分享 SDK 不在本构建中）
 */
public class ShareStoreDialog {

    private final AlertDialog dialog;

    public ShareStoreDialog(Activity activity, ShareDataInfo data) {
        dialog = new AlertDialog.Builder(activity).setTitle(data.share_title).setMessage(data.qrLink)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public void show() {
        dialog.show();
    }
}

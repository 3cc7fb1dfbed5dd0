/*
 * Opens the dialer with a number after stripping any tel scheme prefix.
 */
package com.zenvidex.dhbplugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /** 打开拨号界面，number 可带 "tel:" 或 "tel://" 前缀 */
    public static void dial(Context context, String number) {
        String phone = number.replaceFirst("^tel:(//)?", "");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

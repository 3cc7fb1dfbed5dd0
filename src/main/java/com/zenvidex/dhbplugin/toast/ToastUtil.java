/*
 * Toast helpers plus a dial shortcut. The one-argument showToast relies on the application context
 * kept by init, so it does nothing until init has run. A null context and a null or empty message
 * are ignored rather than shown.
 */
package com.zenvidex.dhbplugin.toast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ToastUtil {

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 使用 init 传入的应用上下文 */
    public static void showToast(String msg) {
        showToast(appContext, msg);
    }

    /** 去掉格式化手机号中的空格，如 "138 0013 8000" 得到 "13800138000" */
    public static String normalizePhone(String phone) {
        return phone == null ? null : phone.replace(" ", "");
    }

    /** 带图标的提示，图标放在文字上方 */
    public static void showIconToast(Context context, String msg, int iconRes) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        android.widget.TextView text = new android.widget.TextView(context.getApplicationContext());
        text.setText(msg);
        // The resource id goes in the top slot, so the icon sits above the text; 0 leaves the
        // toast without an icon.
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        toast.setView(text);
        toast.show();
    }

    /** 打开拨号盘拨这个号码；号码为空时提示 */
    public static void callPhone(Context context, String phone) {
        if (phone == null || phone.length() == 0) {
            showToast(context, "暂无电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + normalizePhone(phone)));
        // Added on every call, so a Service or Application context can start the dialer too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

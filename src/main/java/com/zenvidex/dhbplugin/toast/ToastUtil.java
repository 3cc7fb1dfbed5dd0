package com.zenvidex.dhbplugin.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context appContext;

    public static void init(Context context) {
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
}

/*
 * Handles a network response whose code needs special treatment. The JSON is parsed into
 * ZenviDexNetBaseBean. Code "4012" with custom_type "default" shows a dialog here. A custom_type
 * that matches a field marked @PageHandlerDialog in DialogType is passed on to the callback as a
 * success, so the page handles it. Every other case shows the message as a toast and reports a
 * failure. Any exception, such as a null code or data, is only printed, and the callback is then
 * never called.
 */
package com.rs.dhb.tools.net;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.manager.helper.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

public class ZenviDexNetNeedHandlerOtherCode {
    public static final String CODE_DIALOG = "4012";

    public static void handlerOtherCode(NetworkCallback networkCallback, Context context, int requestCode, String responseJson) {
        try {
            ZenviDexNetBaseBean zenviDexNetBaseBean = JSON.parseObject(responseJson, ZenviDexNetBaseBean.class);
            String code = zenviDexNetBaseBean.getCode();
            String message = zenviDexNetBaseBean.getMessage();
            // Dialog type checks run only for code "4012"; every other code goes straight to toast
            // and failure.
            if (code.equals(CODE_DIALOG)) {
                ZenviDexNetBaseBean.NetData netData = zenviDexNetBaseBean.getData();
                if (netData.getCustom_type().equals(DialogType.DIALOG_TYPE_DEFAULT)) {
                    showDefaultDialog(context, netData);
                } else if (checkPageHandlerDialog(netData)) {
                    // The full response is passed on unchanged so the page can read the custom
                    // fields itself.
                    networkCallback.networkSuccess(requestCode, responseJson);
                } else {
                    ToastUtil.showToast(context, message);
                    networkCallback.networkFailure(requestCode, message);
                }
            } else {
                ToastUtil.showToast(context, message);
                networkCallback.networkFailure(requestCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void showDefaultDialog(Context context, ZenviDexNetBaseBean.NetData netData) {
        try {
            // Both buttons only dismiss the dialog, and the callback is not called on this path.
            DHBDialog dialog = DialogFactory.createTwoLineDialog(context,
                    context.getString(R.string.tishi_yvm),
                    netData.getCustom_message(),
                    context.getString(R.string.queren_z3w),
                    new DHBDialog.DialogClickListener() {
                        @Override
                        public void onNegativeClick(DHBDialog dialog, View ret, Object object) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(DHBDialog dialog, View ret, Object object) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：网络返回的dialog处理是否在需要处理code收到数据的页面使用
     *
     * @param netData
     * @return
     */
    private static boolean checkPageHandlerDialog(ZenviDexNetBaseBean.NetData netData) {
        try {
            String type = netData.getCustom_type();
            List<String> dialogTypes = new ArrayList<>();
            // DialogType is scanned with reflection, so marking a new static field with
            // @PageHandlerDialog is enough to route its value here. For example,
            // "app_manager_submit_order" matches, while "default" does not.
            Field[] declaredFields = DialogType.class.getDeclaredFields();
            for (Field field : declaredFields) {
                PageHandlerDialog annotation = field.getAnnotation(PageHandlerDialog.class);
                if (annotation != null) {
                    field.setAccessible(true);
                    // Passing null to get works because the fields are static.
                    dialogTypes.add(field.get(null).toString());
                }
            }
            if (dialogTypes.size() > 0 && dialogTypes.contains(type)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}

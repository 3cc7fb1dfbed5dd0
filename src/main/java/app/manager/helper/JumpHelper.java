/*
 * Handles navigation steps that need more than a plain route call. handleOfflineRoute intercepts
 * the two order routes and, until the user opts out, shows a confirmation dialog from
 * DialogFactory before calling RouteNavigator.navigate. The remaining methods broadcast a
 * payment-page jump event and open the customer and screening pages for a result, checking the
 * add-client permission first.
 */
package app.manager.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.common.ActivityRegistry;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import java.io.Serializable;
import java.util.Map;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.custom.activity.MCustomScreenningActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

public class JumpHelper {

    // ============================================================
    //  Offline / online route confirmation dialog
    // ============================================================
    public static boolean handleOfflineRoute(Context context, String route) {
        // route must not be null. Returns true when the route was handled here, either by a dialog
        // or by navigating directly, so the caller should not navigate again; false means the
        // route is neither of the two.
        if (route.equals("/m/order/valet")) {
            showRouteConfirm(context, route, "SP_ORDER_VALET", context.getString(R.string.string_offline_content));
            return true;
        }
        if (route.equals("/m/order/online")) {
            showRouteConfirm(context, route, "SP_ORDER_VALET_ONLINE", context.getString(R.string.string_online_content));
            return true;
        }
        return false;
    }

    private static void showRouteConfirm(Context context, String route, String spKey, String content) {
        final DHBDialog.DialogClickListener cancelListener = new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View view, Object extra) {
                dialog.dismiss();
                RouteNavigator.navigate(route, null);
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View view, Object extra) {
                dialog.dismiss();
                LocalStore.putBoolean(context.getApplicationContext(), spKey, true);
                RouteNavigator.navigate(route, null);
            }
        };

        if (!LocalStore.getBoolean(context.getApplicationContext(), spKey)) {
            final DHBDialog dialog = DialogFactory.createThreeFieldDialog(context, cancelListener,
                    content,
                    context.getString(R.string.string_online_btn_r),
                    context.getString(R.string.string_online_btn_l));
            dialog.show();
        } else {
            RouteNavigator.navigate(route, null);
        }
    }

    // ============================================================
    //  Pay method choice jump (broadcast)
    // ============================================================
    public static void jumpToPayMethodChoice(Activity activity) {
        JumpMPayMethodChoiseActivityByClientEvent bean = new JumpMPayMethodChoiseActivityByClientEvent();
        bean.setType(1);
        sendJumpBroadcast(activity, bean);
        ActivityRegistry.returnTo(MHomeActivity.class.getCanonicalName());
    }

    public static void sendJumpBroadcast(Activity activity, JumpMPayMethodChoiseActivityByClientEvent bean) {
        // A null activity sends nothing; a null bean still sends the broadcast, just without the
        // extra.
        if (activity != null) {
            Intent intent = new Intent("broadcast_action_jump_manager_pay_page_by_client");
            if (bean != null) {
                intent.putExtra("KEY_JUMP_MPAY_PAGE_OBJECT", bean);
            }
            activity.sendBroadcast(intent);
        }
    }

    // ============================================================
    //  Custom / screening page navigation
    // ============================================================
    public static void openCustomPage(Activity activity) {
        // managerSystemInfo must not be null here. The page is blocked only when add_client is
        // "F", and a missing client_manager lets it open. Request code 200 lets the caller tell
        // this result apart from the screening page's 100.
        if (MHomeActivity.managerSystemInfo.getClient_manager() != null
                && MHomeActivity.managerSystemInfo.getClient_manager().getAdd_client().equals("F")) {
            ToastUtil.showToast(activity, "抱歉，您未开通该权限，无法操作！");
        } else {
            Intent intent = new Intent(activity, MCustomActivity.class);
            AppUtils.startActivityForResultSlideRight(intent, activity, 200);
        }
    }

    public static void openScreeningPage(Activity activity, Map<String, String> screenData) {
        Intent intent = new Intent(activity, MCustomScreenningActivity.class);
        if (screenData != null) {
            // The cast needs a Serializable map, such as the HashMap from
            // RouteNavigator.parseParamMap; a non-serializable map fails here with
            // ClassCastException.
            intent.putExtra("screen_map", (Serializable) screenData);
        }
        AppUtils.startActivityForResultSlideRight(intent, activity, 100);
    }
}

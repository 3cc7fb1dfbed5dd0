/*
 * Turns a route string into an ARouter navigation after permission checks based on
 * MHomeActivity.managerSystemInfo and AppUtils.currentPageTitle. A refused route shows a toast and
 * stops. Some routes are rewritten: three go through the shared fragment container with a
 * fragmentid, and the commission route receives a web page URL and title. The static helpers
 * normalise a path and parse "a=1&b=2" strings into a Bundle or map for the arguments.
 */
package app.manager.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.manager.helper.RouteConstants.MainRoutes;
import app.manager.helper.RouteConstants.MainRoutes.ClientRoutes;
import app.manager.helper.RouteConstants.MainRoutes.OrderRoutes;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;

public class RouteNavigator {

    /**
     * All public methods are static, so the instance holds no state.
     */
    private static final RouteNavigator instance = new RouteNavigator();

    private RouteNavigator() {}

    public static RouteNavigator getInstance() {
        return instance;
    }

    // ============================================================
    //  Navigation
    // ============================================================
    public static void navigate(String route, Bundle options) {
        Context context = DhbApplication.appContext;

        // Permission check: valet ordering
        if (OrderRoutes.ROUTE_ORDER_VALET.equals(route)) {
            // Blocked only when both rights are not "T", so order "F" with returns "T" still
            // opens. When managerSystemInfo or its order settings are null the route is allowed,
            // and the client and commission checks below also pass when managerSystemInfo is null.
            if (MHomeActivity.managerSystemInfo != null
                    && MHomeActivity.managerSystemInfo.getOrder_set() != null
                    && !"T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights())
                    && !"T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights())) {
                ToastUtil.showToast(context, context.getString(R.string.zanwugai_w2q));
                return;
            }
        }

        // Permission check: customer management
        if (ClientRoutes.ROUTE_CLIENT_ADD.equals(route)) {
            if (MHomeActivity.managerSystemInfo != null
                    && MHomeActivity.managerSystemInfo.getClient_manager() != null
                    && "F".equals(MHomeActivity.managerSystemInfo.getClient_manager().getAdd_client())) {
                ToastUtil.showToast(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        // Permission check: salesman commission
        if (MainRoutes.ROUTE_COMMISSION.equals(route)) {
            if (MHomeActivity.managerSystemInfo != null
                    && !"T".equals(MHomeActivity.managerSystemInfo.getIs_salesman())) {
                ToastUtil.showToast(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        // Permission check: union management
        if (MainRoutes.ROUTE_UNION_MANAGEMENT.equals(route)) {
            String pageTitle = AppUtils.currentPageTitle;
            // Unlike the checks above, this one does not use managerSystemInfo; it passes only
            // when the current page title is "coll_affiliate".
            if (!"coll_affiliate".equals(pageTitle)) {
                ToastUtil.showToast(context, "抱歉，您未开通该权限，无法操作！");
                return;
            }
        }

        // A caller's Bundle is reused, so the keys added below also appear in the caller's object.
        Bundle args = (options != null) ? options : new Bundle();
        String navigateUri = route;

        if (MainRoutes.ROUTE_DASHBOARD.equals(route)) {
            args.putInt("fragmentid", -646854556);
            // The original route is not passed on; only the fragmentid added here distinguishes
            // the three redirected routes.
            navigateUri = MainRoutes.ROUTE_FRAGMENT_CONTAINER;
        } else if (OrderRoutes.ROUTE_ORDER_STOCK.equals(route)) {
            args.putInt("fragmentid", -1831586140);
            navigateUri = MainRoutes.ROUTE_FRAGMENT_CONTAINER;
        } else if (MainRoutes.ROUTE_FEEDBACK.equals(route)) {
            args.putInt("fragmentid", 179306397);
            navigateUri = MainRoutes.ROUTE_FRAGMENT_CONTAINER;
        } else if (MainRoutes.ROUTE_COMMISSION.equals(route)) {
            // The first URL is replaced by the second when C.BaseUrl equals C.getBaseTestHttps()
            // or C.getBase(), and AppUtils.deviceId is then appended as the skey value. Navigation
            // still goes to the commission route itself.
            String commissionUrl = "http://mobile.test-mall.example/salesmen/index.html?skey=";
            if (C.BaseUrl.equals(C.getBaseTestHttps()) || C.BaseUrl.equals(C.getBase())) {
                commissionUrl = "https://mobile.mall.example/salesmen/index.html?skey=";
            }
            commissionUrl += AppUtils.deviceId;
            args.putString("url", commissionUrl);
            args.putString("title", AppUtils.appContext.getString(R.string.my_commission));
        }

        ARouter.getInstance().build(navigateUri).with(args).navigation();
    }

    // ============================================================
    //  URI adaption
    // ============================================================
    public static String ensureLeadingSlash(String uri) {
        // Null or empty input is returned as is; "m/order/valet" becomes "/m/order/valet".
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("/")) {
            return "/" + uri;
        }
        return uri;
    }

    // ============================================================
    //  Argument parsing helpers
    // ============================================================
    public static Bundle parseBundle(String paramString) {
        // Returns null, not an empty Bundle, for null or empty input. For "a=1&b=x=y&c", a is "1",
        // b is "x=y" and c is "". Values are kept as written, without URL decoding, and a repeated
        // key keeps its last value.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        String[] pairs = paramString.split("&");
        Bundle b = new Bundle();
        for (String p : pairs) {
            // A bare key gets an empty value. A value may itself contain "="; only the first "="
            // separates key and value.
            String[] kv = p.split("=", 2);
            b.putString(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return b;
    }

    public static Map<String, String> parseParamMap(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        // Same parsing rules as parseBundle, but into a HashMap, which is Serializable and can be
        // passed to JumpHelper.openScreeningPage.
        String[] pairs = paramString.split("&");
        Map<String, String> result = new HashMap<>();
        for (String p : pairs) {
            String[] kv = p.split("=", 2);
            result.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return result;
    }
}

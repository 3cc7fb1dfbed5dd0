/*
 * Answers feature and permission questions for screens by reading three shared sources: the client
 * configuration kept statically in DhbApplication.appConfig, the manager system info kept
 * statically in MHomeActivity.managerSystemInfo, and strings persisted through LocalStore. Most
 * flags are strings compared with "T", and most checks return false when a source or a nested
 * section is still null, so results depend on those static fields having been filled before the
 * call. Small accessors hand out nested sections, and several checks are built on them, such as
 * openOrderIsShow combining the online and offline order checks. go2Login and showVisitor are the
 * only members that start activities or show a dialog.
 */
package com.rs.dhb.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.model.LoginMethodSetDataModel;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.json.JsonUtils;

import app.manager.helper.DialogFactory;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

public class ConfigHelper {

    /**
     * The three outcomes of getUserGoodsSplitPermission, chosen from the manager
     * split_type_permission string.
     */
    public enum PERMISSION_GOODS_SPLIT {
        All, None, Portion
    }

    /**
     * 是否是游客
     */
    public static boolean isVisitor() {
        // The constant sits on the left of equals, so a null stored value gives false instead of
        // throwing.
        return "T".equals(LocalStore.getString(DhbApplication.appContext, "is_guest"));
    }

    /**
     * 是否有线下下单权限
     */
    public static boolean checkOrderOffLine() {
        // Both halves must hold: the offline flag must be "T" and at least one of order or returns
        // rights must be "T". Missing manager info makes both halves false.
        return orderOffLinePermission1() && orderOffLinePermission2();
    }

    public static boolean checkOrderOnLine() {
        try {
            // The isEmpty test protects the equals call below. Any exception while reading is
            // printed and treated as no permission.
            if (MHomeActivity.managerSystemInfo != null && !TextUtils.isEmpty(MHomeActivity.managerSystemInfo.getPlace_order_online())) {
                if (MHomeActivity.managerSystemInfo.getPlace_order_online().equals("T"))
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static boolean orderOffLinePermission1() {
        try {
            if (MHomeActivity.managerSystemInfo != null && !TextUtils.isEmpty(MHomeActivity.managerSystemInfo.getPlace_order_offline())) {
                if (MHomeActivity.managerSystemInfo.getPlace_order_offline().equals("T"))
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static boolean orderOffLinePermission2() {
        try {
            if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
                // Either order rights or returns rights being "T" is enough for this half of the
                // offline check.
                return "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights()) ||
                        "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 是否开启了零售价展示
     */
    public static boolean setTypePrice() {
        // Without manager info or its goods section, retail price display counts as off.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null) {
            // getSetTypePrice() reads a missing value as "T".
            return MHomeActivity.managerSystemInfo.getGoods_set().getSetTypePrice().equals("T");
        }
        return false;
    }

    /**
     * 显示发票信息
     */
    public static boolean showInvoice() {
        // True when either the special tax invoice or the plain invoice is enabled. Both read
        // through getClientOrderSet, so a missing client config gives false.
        if (isTaxInvoice() || isInvoice()) {
            return true;
        }
        return false;
    }

    public static boolean isInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getPlain_invoice());
    }

    /**
     * 是否开启下单时专用发票设置
     */
    public static boolean isTaxInvoice() {
        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) {
            return false;
        }
        return "T".equals(orderSet.getAdded_tax_invoice());
    }

    /**
     * 是否显示毛利
     */
    public static boolean isShowMaoli() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null) {
            // An empty or missing value means gross profit is hidden. Only "T" shows it.
            if (!TextUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getGoods_gross_profit_display())) {
                return DhbApplication.appConfig.getGoods_set().getGoods_gross_profit_display().equals("T");
            }
        }
        return false;
    }

    /**
     * 是否为管理端登录
     */
    public static boolean isManngerLogin() {
        // Manager login is inferred from a stored p_mskey value while the client login flag in
        // AppUtils is false. A stored key with the client flag set gives false.
        if (!TextUtils.isEmpty(LocalStore.getString(DhbApplication.appContext, "p_mskey")) && !AppUtils.isLoggedIn) {
            return true;
        }
        return false;
    }

    /**
     * 是否禁止修改登录手机号
     */
    public static boolean isHideMobile() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOpen_set() != null) {
            // An empty or missing value leaves the mobile number changeable. Only "T" forbids
            // changing it.
            if (!TextUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getForbidden_alter_login_mobile())) {
                return DhbApplication.appConfig.getOpen_set().getForbidden_alter_login_mobile().equals("T");
            }
        }
        return false;
    }

    /**
     * 是否禁止修改收货地址
     *
     * @return true时不可以添加
     */
    public static boolean isForbiddenAddAddress() {
        // Any missing level or an empty value means adding an address is allowed (false). Only "T"
        // forbids it.
        if (DhbApplication.appConfig == null || DhbApplication.appConfig.getOpen_set() == null || TextUtils.isEmpty(DhbApplication.appConfig.getOpen_set().getForbidden_alter_receiving_address())) {
            return false;
        } else {
            if (DhbApplication.appConfig.getOpen_set().getForbidden_alter_receiving_address().equals("T"))
                return true;
        }
        return false;
    }

    /**
     * 是否是新版分类（默认旧版本）
     */
    public static boolean isNewCategory() {
        // Only the exact string "new" selects the new category layout. A null config, a null value
        // or any other string keeps the old layout.
        if (DhbApplication.appConfig != null &&
                DhbApplication.appConfig.getGoods_category_display_type() != null &&
                DhbApplication.appConfig.getGoods_category_display_type().equals("new")) {
            return true;
        }
        return false;
    }

    /**
     * 首页是否用 H5 首页（配置 home_page_type 为 "h5"；默认原生首页）
     */
    public static boolean isH5Home() {
        // The comparison is case-sensitive, so "H5" keeps the native home page.
        return DhbApplication.appConfig != null && "h5".equals(DhbApplication.appConfig.getHome_page_type());
    }

    /**
     * 小单位是否可以输入单价
     * 配置 DhbApplication.appConfig.getGoods_set().getSmall_units_price() = "F"  时不可输入
     */
    public static boolean showSmallUnitPrice() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null && DhbApplication.appConfig.getGoods_set().getSmall_units_price() != null) {
            // A present value other than "F" allows entry, so "T" and "" both give true. A missing
            // goods section or a null value gives false rather than the permissive result.
            return !"F".equals(DhbApplication.appConfig.getGoods_set().getSmall_units_price());
        }
        return false;
    }

    /**
     * 库存控制
     */
    public static boolean mInventoryControl() {
        ManagerSystemInfoResult.InventorySet inventorySet = mInventorySet();
        if (inventorySet == null) {
            return false;
        }
        // Inventory control is on only when the manager inventory section exists and its flag is
        // "T".
        return "T".equals(inventorySet.getInventory_control());
    }

    public static ManagerSystemInfoResult.InventorySet mInventorySet() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getInventory_set() != null) {
            return MHomeActivity.managerSystemInfo.getInventory_set();
        } else {
            return null;
        }
    }

    /**
     * 跳转登录页
     *
     * @param context
     */
    public static void go2Login(Context context) {
        // From either home screen the login page is opened and the home screen is finished, so
        // going back does not return to it. From any other context HomeActivity is started with
        // the extra "login" set to true instead.
        if (context instanceof HomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((HomeActivity) context).finish();
        } else if (context instanceof MHomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((MHomeActivity) context).finish();
        } else {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("login", true);
            context.startActivity(intent);
        }
    }

    public static void showVisitor(final Context context) {
        // Confirm sends the visitor to login through go2Login and then dismisses. Cancel only
        // dismisses. The context must be able to show a dialog and resolve the string resources.
        DialogFactory.createThreeFieldDialog(context, new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object model) {
                go2Login(context);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object model) {
                dialog.dismiss();
            }
        }, context.getString(R.string.visitor_tips)
                , context.getString(R.string.queding), context.getString(R.string.quxiao)).show();
    }

    /**
     * 是否开启积分功能
     */
    public static boolean openIntegral() {
        // clientCompanyFeature falls back to a new empty object rather than null, so this read is
        // reached even without client config.
        APPConfigResult.CompanyFeature companyFeature = clientCompanyFeature();
        if (companyFeature != null) {
            return "T".equals(companyFeature.getOrder_integral_pay());
        }
        return false;
    }

    /**
     * 是否开启微信安全登录
     *
     * @param context
     */
    public static boolean havaCustomizationWxLoginPermission(Context context) {
        try {
            // The three login-method checks each read and parse the same stored JSON under
            // P_WX_LOGIN_AURGIRUTY on every call. Any parse failure is caught and gives false.
            String paramsMessage = LocalStore.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(paramsMessage)) {
                LoginMethodSetDataModel loginMethodSetDataModel = JsonUtils.fromJsonTyped(paramsMessage, LoginMethodSetDataModel.class);
                // This flag is compared with the string "true", unlike the "T" used by the two
                // sibling checks that read the same JSON.
                if (loginMethodSetDataModel != null && loginMethodSetDataModel.getIs_open_safe_login() != null && loginMethodSetDataModel.getIs_open_safe_login().equals("true")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 是否禁止账号密码登录
     */
    public static boolean havaCustomizationAccountLoginPermission(Context context) {
        try {
            String paramsMessage = LocalStore.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(paramsMessage)) {
                LoginMethodSetDataModel loginMethodSetDataModel = JsonUtils.fromJsonTyped(paramsMessage, LoginMethodSetDataModel.class);
                if (loginMethodSetDataModel != null && loginMethodSetDataModel.getForbidden_login_with_account_password() != null && loginMethodSetDataModel.getForbidden_login_with_account_password().equals("T")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 是否禁止解绑微信
     */
    public static boolean forbiddenUnbindWechatPermission(Context context) {
        try {
            String paramsMessage = LocalStore.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(paramsMessage)) {
                LoginMethodSetDataModel loginMethodSetDataModel = JsonUtils.fromJsonTyped(paramsMessage, LoginMethodSetDataModel.class);
                if (loginMethodSetDataModel != null && loginMethodSetDataModel.getForbidden_unbind_wechat() != null && loginMethodSetDataModel.getForbidden_unbind_wechat().equals("T")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 是否开启返利支付
     */
    public static boolean openRebate() {
        APPConfigResult.CompanyFeature companyFeature = clientCompanyFeature();
        if (companyFeature != null) {
            return "T".equals(companyFeature.getOrder_rebate_pay());
        }
        return false;
    }

    /**
     * 获取到客户端 客户状态配置
     */
    public static APPConfigResult.APPConfigData clientConfigData() {
        // Returns the shared static object itself, so changes made through the result affect every
        // later check.
        if (DhbApplication.appConfig != null) {
            return DhbApplication.appConfig;
        }
        return null;
    }


    /**
     * 是否需要上架操作
     */
    public static boolean needOptionPutAway() {
        // Unlike most checks here, missing manager order settings give true, so put-away is
        // required by default. When settings are present, only "T" requires it.
        ManagerSystemInfoResult.OrderSet orderSet = mOrderSet();
        if (orderSet == null) {
            return true;
        }
        return "T".equals(orderSet.getOrder_app_putaway());
    }

    /**
     * 获取到客户端 订单设置配置
     */
    public static APPConfigResult.APPOrderSet clientOrderSet() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null) {
            return DhbApplication.appConfig.getOrder_set();
        }
        return null;
    }

    public static ManagerSystemInfoResult.OrderSet mOrderSet() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            return MHomeActivity.managerSystemInfo.getOrder_set();
        } else {
            return null;
        }
    }

    /**
     * 管理端是否不受最小起订量控制
     */
    public static boolean isNotControlMinOrder() {
        // The conditions short-circuit, so missing manager info or a missing order section gives
        // false before the flag is read.
        return MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null
                && MHomeActivity.managerSystemInfo.getOrder_set().getApp_manager_allowed_min_order_quantity().equals("T");
    }

    /**
     * 获取客户端订单设置
     */
    public static APPConfigResult.APPOrderSet getClientOrderSet() {
        // Gives the same result as clientOrderSet: null when there is no client config, otherwise
        // the order section, which may itself be null.
        APPConfigResult.APPConfigData cobed = clientConfigData();
        return cobed == null ? null : cobed.getOrder_set();
    }


    /**
     * 获取管理端公司功能配置
     */
    public static ManagerSystemInfoResult.CompanyFeature companyFeature() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getCompany_feature() != null) {
            return MHomeActivity.managerSystemInfo.getCompany_feature();
        } else {
            return null;
        }
    }

    /**
     * 商品设置获取
     */
    public static APPConfigResult.APPGoodsSet clientGoodsSet() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null) {
            return DhbApplication.appConfig.getGoods_set();
        }
        return null;
    }

    /**
     * APP设置获取
     */
    public static APPConfigResult.AppSet clientAppSet() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getApp_set() != null) {
            return DhbApplication.appConfig.getApp_set();
        }
        return null;
    }

    /**
     * 获取客户端配置的公司ID
     */
    public static String getSystemCompanyId() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_id() != null) {
            return DhbApplication.appConfig.getCompany_id();
        }
        // Returns an empty string rather than null, so callers get a usable String even without
        // config.
        return "";
    }

    public static String getUserGoodsSplitArray() {
        try {
            // A null managerSystemInfo raises an exception that is caught here and turned into an
            // empty string. Otherwise the getter's value is returned unchanged.
            return MHomeActivity.managerSystemInfo.getSplit_type_permission();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static PERMISSION_GOODS_SPLIT getUserGoodsSplitPermission() {
        // With no manager info the permission defaults to All. Otherwise "-1" means None, "all"
        // means All, and any other value, for example "3", means Portion.
        if (MHomeActivity.managerSystemInfo != null) {
            if (MHomeActivity.managerSystemInfo.getSplit_type_permission().equals("-1")) {
                return PERMISSION_GOODS_SPLIT.None;
            } else if (MHomeActivity.managerSystemInfo.getSplit_type_permission().equals("all")) {
                return PERMISSION_GOODS_SPLIT.All;
            } else {
                return PERMISSION_GOODS_SPLIT.Portion;
            }
        } else {
            return PERMISSION_GOODS_SPLIT.All;
        }
    }

    /**
     * 是否需要订单拆单
     */
    public static boolean needOrderSplit() {
        // Reads the manager company feature, unlike openIntegral and openRebate, which read the
        // client one.
        ManagerSystemInfoResult.CompanyFeature companyFeature = companyFeature();
        if (companyFeature == null) {
            return false;
        }
        return "T".equals(companyFeature.getIs_enabled_split_type());
    }

    /**
     * 获取开放设置
     */
    public static APPConfigResult.APPOpenSet clientOpenSet() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOpen_set() != null) {
            APPConfigResult.APPOpenSet openSet = DhbApplication.appConfig.getOpen_set();
            return openSet;
        }
        return null;
    }

    /**
     * 获取库存配置
     */
    public static APPConfigResult.APPInventorySet clientInventorySet() {

        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getInventory_set() != null) {
            APPConfigResult.APPInventorySet inventorySet = DhbApplication.appConfig.getInventory_set();
            return inventorySet;
        }
        return null;
    }

    /**
     * 是否开启返利充值
     * DhbApplication.appConfig.getClient_rebate()  为空时不支持返利
     *
     * @return false 不支持返利
     */
    public static boolean getClientRebate() {
        if (clientConfigData() != null && clientConfigData().getClient_rebate() != null) {
            // Recharge is supported only when the client rebate section exists and its
            // finance_rebate_recharge flag is "T".
            return "T".equals(clientConfigData().getClient_rebate().getFinance_rebate_recharge());
        }
        return false;
    }

    public static boolean getNewClientRebate() {
        // Needs no null check on the feature object, because clientCompanyFeature returns a new
        // empty one when config is missing.
        return "T".equals(ConfigHelper.clientCompanyFeature().getEnabled_client_invite_new_client_rebate());
    }


    /**
     * 获取IM设置
     */
    public static APPConfigResult.IMSet clientImSet() {
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getIm_set() != null) {
            return DhbApplication.appConfig.getIm_set();
        }
        return null;
    }

    /**
     * 获取客户端公司功能配置
     */
    public static APPConfigResult.CompanyFeature clientCompanyFeature() {

        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null) {
            return DhbApplication.appConfig.getCompany_feature();
        } else {
            // A fresh empty object instead of null lets callers such as getNewClientRebate call
            // getters directly. Nothing set on it is stored back into appConfig.
            return new APPConfigResult.CompanyFeature();
        }
    }

    /**
     * 是否显示下单入口
     */
    public static boolean openOrderIsShow(String userType, boolean clientHaveIntegral) {
        // A null, empty or "F" user type hides the entry. Otherwise, when clientHaveIntegral is
        // true, either the online or the offline permission is enough: offline allowed with online
        // off gives true. When it is false, only the online permission counts.
        if (!TextUtils.isEmpty(userType) && !userType.equals("F")) {
            if (clientHaveIntegral) {
                return ConfigHelper.checkOrderOffLine() || ConfigHelper.checkOrderOnLine();
            } else {
                if (ConfigHelper.checkOrderOnLine()) {
                    return true;
                }
            }
        }
        return false;
    }

}

/*
 * Holds three login switches as raw strings with getters only. Nothing here turns them into
 * booleans, so callers compare the text themselves.
 */
package com.rs.dhb.login.model;

/**
 * Login method settings stored under P_WX_LOGIN_AURGIRUTY.
 */
public class LoginMethodSetDataModel {

    private String is_open_safe_login;
    private String forbidden_login_with_account_password;
    private String forbidden_unbind_wechat;

    public String getIs_open_safe_login() {
        return is_open_safe_login;
    }

    public String getForbidden_login_with_account_password() {
        return forbidden_login_with_account_password;
    }

    public String getForbidden_unbind_wechat() {
        return forbidden_unbind_wechat;
    }
}

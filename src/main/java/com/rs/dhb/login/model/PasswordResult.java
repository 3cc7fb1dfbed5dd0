/*
 * Parsed reply listing the accounts found for a phone; each Accounts pairs a value with a name.
 */
package com.rs.dhb.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * 找回密码的结果：找到的账号（登录名和账号人姓名），设置新密码时带上
 */
public class PasswordResult {

    private List<Accounts> data;

    public List<Accounts> getData() {
        return data;
    }

    /**
     * Serializable, so FindPasswordActivity can pass one account to SetNewPasswordActivity as an
     * Intent extra.
     */
    public static class Accounts implements Serializable {
        private String value;
        private String name;

        public Accounts(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}

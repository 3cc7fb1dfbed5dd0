/*
 * A plain holder of the IM login reply. All three values are kept as strings, with no checks.
 */
package com.rs.dhb.goods.model;

/**
 * Index/getIMaccount 的返回：客户的 IM 账号、密码和要联系的客服账号
 */
public class ChatInfoResult {

    public ChatInfoData data;

    public static class ChatInfoData {
        public String im_account;
        public String im_password;
        public String im_staff_account;
    }
}

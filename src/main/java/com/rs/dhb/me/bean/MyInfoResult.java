/*
 * Wraps one MyInfoData under data. Every value in it, whether amount, count or switch, is kept as
 * a String with a getter only, so callers parse the numbers and compare the flags as text
 * themselves.
 */
package com.rs.dhb.me.bean;

/**
 * Reply of myInfo: the client's account summary and the switches of the "me" page menu.
 */
public class MyInfoResult {

    private MyInfoData data;

    public MyInfoData getData() {
        return data;
    }

    public static class MyInfoData {

        private String client_name;
        private String nike_name;
        /**
         * total_balance and balance are two separate text values, and nothing here relates one to
         * the other.
         */
        private String total_balance;
        private String balance;
        /**
         * Counts arrive as text, so "0" and an absent field (null) differ, and both must be
         * handled before display.
         */
        private String coupon_count;
        private String red_count;
        private String integral_surplus;
        /**
         * The is_ and show_ switches are plain strings with no default; an absent one is null, not
         * false.
         */
        private String is_quick;
        private String show_Invite;
        private String is_shansudai;
        private String is_manager;
        private String is_show_store;
        private String is_show_swap;
        private String store_url;
        private String store_remain_days;
        private String store_remain_msg;
        /**
         * home_share_link is plain text, and nothing here checks that it is a valid URL.
         */
        private String home_share_link;
        /**
         * enable_alipay_cloud_cash is a switch kept beside alipay_cloud_cash_accounts_url, which
         * holds an address as text; both are null when absent.
         */
        private String enable_alipay_cloud_cash;
        private String alipay_cloud_cash_accounts_url;
        private String is_open_cpcn_account_bank_transfe;

        public String getClient_name() {
            return client_name;
        }

        public String getNike_name() {
            return nike_name;
        }

        public String getTotal_balance() {
            return total_balance;
        }

        public String getBalance() {
            return balance;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public String getRed_count() {
            return red_count;
        }

        public String getIntegral_surplus() {
            return integral_surplus;
        }

        public String getIs_quick() {
            return is_quick;
        }

        public String getShow_Invite() {
            return show_Invite;
        }

        public String getIs_shansudai() {
            return is_shansudai;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getIs_show_store() {
            return is_show_store;
        }

        public String getIs_show_swap() {
            return is_show_swap;
        }

        public String getStore_url() {
            return store_url;
        }

        public String getStore_remain_days() {
            return store_remain_days;
        }

        public String getStore_remain_msg() {
            return store_remain_msg;
        }

        public String getHome_share_link() {
            return home_share_link;
        }

        public String getEnable_alipay_cloud_cash() {
            return enable_alipay_cloud_cash;
        }

        public String getAlipay_cloud_cash_accounts_url() {
            return alipay_cloud_cash_accounts_url;
        }

        public String getIs_open_cpcn_account_bank_transfe() {
            return is_open_cpcn_account_bank_transfe;
        }
    }
}

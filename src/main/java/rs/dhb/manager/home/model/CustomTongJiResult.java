/*
 * Carries one customer's summary figures as four text fields under data, for display without
 * calculation.
 */
package rs.dhb.manager.home.model;

/**
 * 客户统计：最近登录、最近下单、预存款余额、欠款
 */
public class CustomTongJiResult {

    private TongJiData data;

    public TongJiData getData() {
        return data;
    }

    public static class TongJiData {
        private String last_login_date;
        private String last_order_date;
        /**
         * balance and discount_total stay as strings, so any arithmetic on them needs parsing
         * first, and a missing key leaves null.
         */
        private String balance;
        private String discount_total;

        public String getLast_login_date() {
            return last_login_date;
        }

        public String getLast_order_date() {
            return last_order_date;
        }

        public String getBalance() {
            return balance;
        }

        public String getDiscount_total() {
            return discount_total;
        }
    }
}

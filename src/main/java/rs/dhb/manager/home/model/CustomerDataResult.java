/*
 * Holds the home page's figures for today and the commission totals, all read as strings under one
 * data object. Nothing here is computed. A key missing from the response leaves its field null, so
 * display code has to cope with null as well as with numeric text.
 */
package rs.dhb.manager.home.model;

/**
 * 首页顶部今日数据（HomeManager/myCustomer）
 */
public class CustomerDataResult {

    private CustomerData data;

    public CustomerData getData() {
        return data;
    }

    public static class CustomerData {
        private String today_pay_money;
        private String today_order_money;
        private String today_order_number;
        private String active_customer;
        private String return_money;
        /**
         * The monthly and total commission are two separate keys, so neither one is derived from
         * the other here.
         */
        private String commission_by_month;
        private String commission_by_total;

        public String getToday_pay_money() {
            return today_pay_money;
        }

        public String getToday_order_money() {
            return today_order_money;
        }

        public String getToday_order_number() {
            return today_order_number;
        }

        public String getActive_customer() {
            return active_customer;
        }

        public String getReturn_money() {
            return return_money;
        }

        public String getCommission_by_month() {
            return commission_by_month;
        }

        public String getCommission_by_total() {
            return commission_by_total;
        }
    }
}

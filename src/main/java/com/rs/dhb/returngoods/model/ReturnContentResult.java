/*
 * The outer class holds no fields; only the nested ReturnContent carries one return order's
 * logistics values, all as strings.
 */
package com.rs.dhb.returngoods.model;

import java.io.Serializable;

/**
 * 退货单内容：配送方式、日期、物流公司与单号
 */
public class ReturnContentResult {

    /**
     * Serializable, so one ReturnContent can travel whole in an Intent extra or Bundle; its fields
     * are read only through getters.
     */
    public static class ReturnContent implements Serializable {
        private String returns_id;
        private String returns_send_mode;
        private String returns_send_date;
        private String returns_send_company;
        private String returns_send_no;

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_send_mode() {
            return returns_send_mode;
        }

        public String getReturns_send_date() {
            return returns_send_date;
        }

        public String getReturns_send_company() {
            return returns_send_company;
        }

        public String getReturns_send_no() {
            return returns_send_no;
        }
    }
}

/*
 * Holds a coupon reply: a count plus a list of coupons. Each coupon is a string-to-string map, so
 * its fields are looked up by key.
 */
package com.rs.dhb.home.model;

import java.util.List;
import java.util.Map;

/**
 * Coupon/couponHome 的返回：可领优惠券的张数和列表
 */
public class DiscountsModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 优惠券
     */
    public static class DataBean {

        /**
         * Kept apart from the list; nothing here ties it to the list's size.
         */
        private int count;
        private List<Map<String, String>> list;

        public int getCount() {
            return count;
        }

        public List<Map<String, String>> getList() {
            return list;
        }
    }
}

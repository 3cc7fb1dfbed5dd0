/*
 * Plain public-field holder with no logic: data.deduct_amount is the combined deduction, and
 * data.list breaks it into one Deduct per source, each holding a string amount.
 */
package com.rs.dhb.shoppingcar.model;

/**
 * Answer of getDeductInfo: what the chosen coupon, points and rebate take off the order, and the
 * total.
 */
public class CombDiscountResult {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public String deduct_amount;
        public DeductList list;
    }

    public static class DeductList {
        public Deduct coupon;
        public Deduct integral;
        public Deduct rebate;
    }

    public static class Deduct {
        public String deduct_amount;
    }
}

/*
 * Public lists that nothing here initializes, so either stays null unless assigned. Check for null
 * before iterating.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons (discount) a goods can take and the promotions it is in, shown on its detail.
 */
public class GoodsSale implements Serializable {

    public List<Discount> discount;
    public List<GoodsItem.Promotion> promotion;

    /** A coupon for the goods: its name and what it takes off. */
    public static class Discount implements Serializable {
        public String coupon_id;
        public String coupon_name;
        public String content;
    }
}

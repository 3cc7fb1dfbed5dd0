/*
 * Parsed cart lines grouped by goods. CartShowBean can also be built in code; it then carries an
 * error state that is not part of the constructor.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * Reply of cart/goodsShowList: the cart lines per goods id, each keyed by the cart key
 * (price id|promotion id|promotion type), with the cart's csrf token and version.
 */
public class CartShowResult {

    public CartShowData data;

    public static class CartShowData {
        public String csrf_token;
        public String csrf_version;
        /**
         * Two levels: the outer key is the goods id and the inner key is the cart key. One goods
         * can therefore have several lines, one for each price and promotion pair.
         */
        public Map<String, Map<String, CartShowBean>> list;
    }

    /**
     * hasError and errorMsg are not set by the constructor. They stay false and null until
     * assigned.
     */
    public static class CartShowBean {
        public String key;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String quantity;
        public String units;
        public boolean is_selected;
        public boolean hasError;
        public String errorMsg;

        public CartShowBean(String key, String price_id, String promotion_id, String promotion_type,
                            String quantity, String units, boolean is_selected) {
            this.key = key;
            this.price_id = price_id;
            this.promotion_id = promotion_id;
            this.promotion_type = promotion_type;
            this.quantity = quantity;
            this.units = units;
            this.is_selected = is_selected;
        }
    }
}

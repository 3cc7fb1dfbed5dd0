/*
 * Wraps the cart DataBean that the cart screen also uses, so every cart action reply parses to one
 * shape. CartErrorResponse identifies a refused line by its goods, price and promotion keys.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Reply of the cart actions (add, del, choose, clear, getCartBaseInfo).
 */
public class CartBaseInfoResult {

    public NewCartResult.DataBean data;

    public CartBaseInfoResult(NewCartResult.DataBean data) {
        this.data = data;
    }

    /**
     * A cart line the server refused, with its message.
     */
    public static class CartErrorResponse {
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String message;
    }
}

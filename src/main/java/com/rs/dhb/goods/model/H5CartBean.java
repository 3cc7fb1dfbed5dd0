/*
 * Extends the cart DataBean so the H5 reply fills the same fields. cart adds the lines the page
 * sent and has only a getter.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.List;

/**
 * Cart add done by the H5 page: the lines it sent (cart) and the cart/add reply fields it hands
 * back to the app.
 */
public class H5CartBean extends NewCartResult.DataBean {

    private List<CartRequest> cart;

    public List<CartRequest> getCart() {
        return cart;
    }
}

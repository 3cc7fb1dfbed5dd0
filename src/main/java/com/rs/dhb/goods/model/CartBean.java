/*
 * Bundles what one cart/add call needs. Every field is public except oldQuantity, which no
 * constructor sets.
 */
package com.rs.dhb.goods.model;

import android.content.Context;

import java.util.List;

/**
 * A pending cart/add batch: the requests, the context that sends them and whether the
 * quantities replace the cart's (ischangeTemplate). oldQuantity is the single line's quantity
 * before the change, used to roll back on failure.
 */
public class CartBean {

    public Context context;
    public List<CartRequest> reqs;
    public boolean ischangeTemplate;
    /**
     * Stays null until setOldQuantity is called. A rollback that reads it must therefore handle
     * null.
     */
    private String oldQuantity;

    public CartBean(Context context, List<CartRequest> reqs, boolean ischangeTemplate) {
        this.context = context;
        this.reqs = reqs;
        this.ischangeTemplate = ischangeTemplate;
    }

    public String getOldQuantity() {
        return oldQuantity;
    }

    public void setOldQuantity(String oldQuantity) {
        this.oldQuantity = oldQuantity;
    }
}

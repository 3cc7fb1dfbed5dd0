package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * A goods line of the cart, handed to the goods detail as "goodsItem".
 */
public class ShoppingCarItem implements Serializable {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}

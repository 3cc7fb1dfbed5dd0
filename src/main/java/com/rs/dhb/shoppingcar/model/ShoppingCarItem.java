/*
 * Holds only the goods id; implementing Serializable lets it be put in an Intent or Bundle.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * One line of the old cart generation, listed in the submit check's data (list1), and handed to the
 * goods detail as "goodsItem".
 */
public class ShoppingCarItem implements Serializable {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}

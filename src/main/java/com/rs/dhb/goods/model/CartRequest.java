package com.rs.dhb.goods.model;

/**
 * One cart line sent in the "list" of cart/add; the fields go out under these JSON names.
 */
public class CartRequest {

    public String goods_id;
    public String price_id;
    public String promotion_id;
    public String promotion_type;
    public String quantity;
    public String units;
}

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

    public static CartRequest getRequestInstance(String goodsId, String priceId, String quantity, String units,
                                                 String promotionId, String promotionType) {
        CartRequest request = new CartRequest();
        request.goods_id = goodsId;
        request.price_id = priceId;
        request.quantity = quantity;
        request.units = units;
        request.promotion_id = promotionId;
        request.promotion_type = promotionType;
        return request;
    }
}

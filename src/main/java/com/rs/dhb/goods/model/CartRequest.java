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

    /** 一行购物车请求，促销取商品的默认促销 */
    public static CartRequest getRequestInstance(String goodsId, String priceId, String quantity, String units,
                                                 GoodsItem.GoodsPromotion promotion) {
        CartRequest request = new CartRequest();
        request.goods_id = goodsId;
        request.price_id = priceId;
        request.quantity = quantity;
        request.units = units;
        if (promotion != null && promotion.getDefault_promotion() != null) {
            request.promotion_id = promotion.getDefault_promotion().getPromotion_id();
            request.promotion_type = promotion.getDefault_promotion().getPromotion_type();
        }
        return request;
    }
}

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
        GoodsItem.DefaultPromotion defaults = promotion == null ? null : promotion.getDefault_promotion();
        return getRequestInstance(goodsId, priceId, quantity, units,
                defaults == null ? null : defaults.getPromotion_id(), defaults == null ? null : defaults.getPromotion_type());
    }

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

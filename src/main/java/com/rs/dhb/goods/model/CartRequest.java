/*
 * Factory methods that build cart/add lines. The GoodsPromotion overload takes the goods' default
 * promotion, the explicit overload uses the ids exactly as given, and the list overload reuses the
 * explicit overload once per price id.
 */
package com.rs.dhb.goods.model;

import java.util.List;

import java.util.ArrayList;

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
        // Without a promotion, or without a default one, promotion_id and promotion_type stay null
        // rather than empty.
        if (promotion != null && promotion.getDefault_promotion() != null) {
            request.promotion_id = promotion.getDefault_promotion().getPromotion_id();
            request.promotion_type = promotion.getDefault_promotion().getPromotion_type();
        }
        return request;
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

    /** One request per price id, all with the same quantity (the goods of a package). */
    public static List<CartRequest> getRequestInstance(List<String> priceIds, String quantity,
                                                       String promotionId, String promotionType) {
        List<CartRequest> requests = new ArrayList<>();
        // A null id list gives an empty list, not null.
        if (priceIds != null) {
            for (String priceId : priceIds) {
                // goods_id and units are left null; only price, quantity and promotion are set.
                // For ids [a, b] with quantity "2" this gives two lines, each of quantity 2 and
                // with the same promotion.
                requests.add(getRequestInstance(null, priceId, quantity, null, promotionId, promotionType));
            }
        }
        return requests;
    }
}

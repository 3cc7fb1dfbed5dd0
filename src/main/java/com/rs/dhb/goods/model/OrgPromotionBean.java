/*
 * A parse target keyed by goods id. code has no getter, and data stays null unless parsing fills
 * it.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * 商品促销（Promotion/goodsPromotion）：商品 id → 该商品的促销
 */
public class OrgPromotionBean {

    private String code;
    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() {
        return data;
    }
}

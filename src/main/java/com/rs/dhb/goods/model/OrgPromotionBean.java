package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * Reply of Promotion goodsPromotion: each goods id's promotions.
 */
public class OrgPromotionBean {

    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() {
        return data;
    }
}

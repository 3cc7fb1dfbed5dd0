package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品行的促销和新品等标签：促销标签名及颜色
 */
public class PromotionInfo {

    public String name;
    public String color;

    public PromotionInfo(String name, String color) {
        this.name = name;
        this.color = color;
    }

    /**
     * 商品的促销（goodsPromotion 的促销列表）和商品标签；都没有时返回空列表
     */
    public static List<PromotionInfo> getPromotions(String promotionType, String goodsType,
                                                    List<GoodsItem.GoodsNewType> types, GoodsItem.GoodsPromotion promotion) {
        List<PromotionInfo> list = new ArrayList<>();
        if (promotion != null && promotion.getPromotion_list() != null) {
            for (GoodsItem.Promotion p : promotion.getPromotion_list()) {
                list.add(new PromotionInfo(p.getTag_name(), null));
            }
        }
        if (types != null) {
            for (GoodsItem.GoodsNewType type : types) {
                list.add(new PromotionInfo(type.getTags_name(), type.getTags_color()));
            }
        }
        return list;
    }
}

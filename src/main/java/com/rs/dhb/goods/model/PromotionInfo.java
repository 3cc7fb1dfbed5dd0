/*
 * Builds the ordered list of labels drawn on a goods row. Each label holds a text and an optional
 * colour, and getPromotions collects them from a goods' promotion list, its goods type and its own
 * tag list.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag shown on a goods: one of its promotions (by its tag name) or one of its own tags.
 */
public class PromotionInfo {

    public final String name;
    /**
     * Colour string of the label. Only the goods' own tags carry one; promotion labels and the
     * combined label get null.
     */
    public final String color;

    public PromotionInfo(String name, String color) {
        this.name = name;
        this.color = color;
    }

    /**
     * The goods' promotions first, then its tags (callers pass the goods' promotion type first,
     * which its promotion list already names); a
     * goods type of "2" (combined goods) is shown as a tag too.
     */
    public static List<PromotionInfo> getPromotions(String promotionType, String goodsType,
                                                    List<GoodsItem.GoodsNewType> types,
                                                    GoodsItem.GoodsPromotion goodsPromotion) {
        // The order is fixed: promotion tag names, then the combined label, then the goods' own
        // tags. For example, two promotions, goods type "2" and one tag give four labels, with the
        // combined label third.
        List<PromotionInfo> list = new ArrayList<>();
        // A null promotion object or a null promotion list adds no promotion labels, and the later
        // steps still run.
        if (goodsPromotion != null && goodsPromotion.getPromotion_list() != null) {
            for (GoodsItem.Promotion promotion : goodsPromotion.getPromotion_list()) {
                list.add(new PromotionInfo(promotion.getTag_name(), null));
            }
        }
        if ("2".equals(goodsType)) {
            list.add(new PromotionInfo("组合", null));
        }
        // A null tag list adds nothing.
        if (types != null) {
            for (GoodsItem.GoodsNewType type : types) {
                list.add(new PromotionInfo(type.getTags_name(), type.getTags_color()));
            }
        }
        return list;
    }
}

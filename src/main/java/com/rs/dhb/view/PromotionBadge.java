/*
 * Decides whether a goods item shows the promotion badge: it only reports whether the item's
 * promotion list is present and has elements.
 */
package com.rs.dhb.view;

import com.rs.dhb.goods.model.GoodsItem;
import com.zenvidex.dhbplugin.collection.CollectionUtils;

/**
 * 商品图片上的“促”角标：商品有促销时显示
 */
public class PromotionBadge {

    public static boolean hasPromotion(GoodsItem item) {
        // The item itself must be non-null; a null promotion object or a null or empty list both
        // give false.
        return item.getGoodsPromotion() != null && !CollectionUtils.isEmpty(item.getGoodsPromotion().getPromotion_list());
    }
}

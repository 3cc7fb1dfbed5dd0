/*
 * Reuses GoodsListBigImgAdapter's rows for the goods of a full-discount promotion. Before the list
 * is shown, setPromotionInfo stamps each goods with the promotion so that cart actions are counted
 * under it.
 */
package com.rs.dhb.base.adapter;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * 满减活动的商品：大图商品列表的行，加购和购物车数量都算在该活动下
 */
public class FullDiscountDetailListAdapter extends GoodsListBigImgAdapter {

    public interface OnRefreshedListener {
        void onRefreshed();
    }

    private OnRefreshedListener refreshedListener;

    /** Makes the promotion each goods' default one, so cart lines and counts are kept under it. */
    public static void setPromotionInfo(List<GoodsItem> goods, String promotionId, String promotionType) {
        // Each goods gets a GoodsPromotion from getInstanceNoList, which replaces whatever
        // promotion it had before.
        for (GoodsItem item : goods) {
            item.setGoodsPromotion(GoodsItem.GoodsPromotion.getInstanceNoList(promotionId, promotionType));
        }
    }

    public FullDiscountDetailListAdapter(List<GoodsItem> goods) {
        super(goods);
    }

    public void setCallback(OnGoodsActionListener listener) {
        // Routes goods actions to the base adapter's listener.
        setOnGoodsActionListener(listener);
    }

    public void setOnRefreshedListener(OnRefreshedListener listener) {
        refreshedListener = listener;
    }
}

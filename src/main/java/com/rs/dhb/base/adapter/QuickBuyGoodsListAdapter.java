/*
 * Shows the quick-buy goods with the same rows as GoodsListBigImgAdapter, handing it only the
 * goods list.
 */
package com.rs.dhb.base.adapter;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * 快速购物的商品列表，与大图商品列表同样的行；type 是列表的分组方式（brand、time、count）
 */
public class QuickBuyGoodsListAdapter extends GoodsListBigImgAdapter {

    public QuickBuyGoodsListAdapter(List<GoodsItem> goods, String type) {
        super(goods);
    }
}

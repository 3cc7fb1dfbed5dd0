/*
 * Public fields with no logic. The count arrives as text, so it must be parsed before it is used
 * as a number.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 扫码查商品：命中数、命中的商品，条码属于某个规格时是该商品的规格数据
 */
public class BarcodeQuickSearchResult {
    public BarcodeData data;

    public static class BarcodeData {
        public String count;
        public List<GoodsItem> list;
        public NOptionsResult.NOptionsData multi;
    }
}

/*
 * One price tag, held in public fields. The short constructor makes tag-only items whose price and
 * unit fields are all null.
 */
package com.rs.dhb.goods.model;

/**
 * 商品列表一行里的一个价格标签
 */
public class PriceTagItem {

    public enum PriceType {
        NORMAL_PRICE, SPECIAL_PRICE, ORG_PRICE, OFFER_PRICE, SMALL_PRICE_TIPS_TAG
    }

    public String price;
    /** 订货单位 */
    public String unit;
    /** 显示价格的单位 */
    public String chosenUnit;
    /** 整件优惠的单位 */
    public String offerUnit;
    public PriceType type;
    /** 普通价后的小单位价，或提示标签的文字 */
    public String extra;

    public PriceTagItem(String price, String unit, String chosenUnit, String offerUnit, PriceType type, String extra) {
        this.price = price;
        this.unit = unit;
        this.chosenUnit = chosenUnit;
        this.offerUnit = offerUnit;
        this.type = type;
        // A null extra becomes "", so extra is never null right after construction. For example,
        // new PriceTagItem(SMALL_PRICE_TIPS_TAG, null) has extra "".
        this.extra = extra == null ? "" : extra;
    }

    public PriceTagItem(PriceType type, String extra) {
        this(null, null, null, null, type, extra);
    }
}

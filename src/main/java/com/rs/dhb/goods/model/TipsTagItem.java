/*
 * Holds one tip label's text, which is set at construction and can still be written afterwards.
 */
package com.rs.dhb.goods.model;

/**
 * 商品行的提示标签（起订、限购、库存）
 */
public class TipsTagItem {

    public String text;

    public TipsTagItem(String text) {
        this.text = text;
    }
}

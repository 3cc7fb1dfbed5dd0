package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * Goods detail reply.
 */
public class NGoodsDetailResult {

    /**
     * A promotion the goods takes part in.
     */
    public static class Promotion implements Serializable {
    }

    /** 商品详情数据 */
    public static class NGoodsDetailData implements Serializable {
    }
}

/*
 * A read-only parse target. code, message and count have no getters, so only data, with its list
 * and is_end, can be read.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品列表（DingHuo/goodsList）：一页商品，is_end 为 T 表示最后一页
 */
public class GoodsResult {

    private String code;
    private String message;
    private GoodsResult2 data;

    public GoodsResult2 getData() {
        return data;
    }

    public static class GoodsResult2 {
        private List<GoodsItem> list;
        private String is_end;
        private String count;

        public List<GoodsItem> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}

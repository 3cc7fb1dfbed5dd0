/*
 * Parsed goods lines of one return order. total has no setter and is filled only by handleData,
 * which works on the data passed in rather than on this object's own data, so call it as
 * handleData(getData()) after parsing.
 */
package com.rs.dhb.returngoods.model;

import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.List;

/**
 * 退货单商品 (DingHuo/returnsGoodsList)：data.returnslist 为商品行
 */
public class ReturnsListResult {

    private ReturnsListData data;

    public ReturnsListData getData() {
        return data;
    }

    /** 算出每行的小计：单价 × 数量 */
    public void handleData(ReturnsListData data) {
        // Null data or a missing line list leaves everything untouched.
        if (data == null || data.returnslist == null) {
            return;
        }
        for (RetuenList goods : data.returnslist) {
            double total = NumberUtils.multiply2(NumberUtils.parseDouble(goods.price), NumberUtils.parseDouble(goods.number));
            // For example, price 12.5 and number 3 give 37.5, stored as text with two decimal
            // places.
            goods.total = NumberUtils.formatDecimal(total, 2);
        }
    }

    public static class ReturnsListData {
        private List<RetuenList> returnslist;

        public List<RetuenList> getReturnslist() {
            return returnslist;
        }
    }

    public static class RetuenList {
        private String goods_name;
        private String price;
        private String number;
        /**
         * Null until handleData has run.
         */
        private String total;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getTotal() {
            return total;
        }
    }
}

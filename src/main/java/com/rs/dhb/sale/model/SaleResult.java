/*
 * Parsed promotion list: data.list holds one Sale per promotion in response order, read through
 * getters and never changed here.
 */
package com.rs.dhb.sale.model;

import java.util.List;

/**
 * 促销活动列表
 */
public class SaleResult {
    private SaleData data;

    public SaleData getData() {
        return data;
    }

    public static class SaleData {
        private List<Sale> list;

        public List<Sale> getList() {
            return list;
        }
    }

    public static class Sale {
        private String promotion_id;
        private String promotion_type;
        /**
         * promotion_type is the code and promotion_type_zh its Chinese text, both taken from the
         * response; nothing here maps one to the other.
         */
        private String promotion_type_zh;
        private String promotion_name;
        /**
         * Dates stay strings as received; nothing here parses or sorts them.
         */
        private String begin_date;
        private String end_date;
        /**
         * A string, like the field of the same name in SaleDetailResultNew.
         */
        private String goods_counts;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getPromotion_type_zh() {
            return promotion_type_zh;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getGoods_counts() {
            return goods_counts;
        }
    }
}

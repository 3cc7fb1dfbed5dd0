/*
 * Holds the parsed reply behind getters only: getData gives the DataBean, whose single list holds
 * one ChargeGoodsBean per goods line with its id, name, count, model and base unit.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

/**
 * Answer of getFreightFreeGoods: the goods of the order that still pay freight.
 */
public class NeedFareGoodsResult {
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The key and getter are named freeGoods although each entry is a ChargeGoodsBean; the
         * list stays null when the reply has no such key.
         */
        private List<ChargeGoodsBean> freeGoods;

        public List<ChargeGoodsBean> getFreeGoods() {
            return freeGoods;
        }

        public static class ChargeGoodsBean {
            private String goods_id;
            private String goods_name;
            private String goods_num;
            private String goods_model;
            private String base_units;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_model() {
                return goods_model;
            }

            public String getBase_units() {
                return base_units;
            }
        }
    }
}

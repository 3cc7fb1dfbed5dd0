/*
 * Holds goods detail reply types that other pages share; the only one here describes one part of a
 * combined goods. Every field is a string as received, including price and number, so callers must
 * parse them before any arithmetic. The nested class is Serializable and all its fields are
 * strings, so a part can travel whole in an Intent or Bundle extra.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;

/**
 * Goods detail reply parts shared with the client detail: the parts of a combined goods.
 */
public class MGoodsDetailResult {

    /** One part of a combined goods: picture, name, option, price, unit and number. */
    public static class MGoodsPriceCombined implements Serializable {
        private String goods_picture;
        private String goods_name;
        private String options_name;
        private String whole_price;
        private String unit_name;
        /**
         * Kept as text like the price; an empty or non-numeric value reaches callers unchanged.
         */
        private String number;

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}

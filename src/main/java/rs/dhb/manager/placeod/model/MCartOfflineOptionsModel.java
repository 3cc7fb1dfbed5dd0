/*
 * Holds one option line of the valet-order cart: count, units, several unit prices kept as
 * strings, and tier prices. chosen_price is the one numeric price, and the cart screen prints it
 * beside the count.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.List;

/**
 * 代客下单购物车中的一个规格行：数量、单位与价格；special* 为 -1 表示未改价
 */
public class MCartOfflineOptionsModel implements Serializable {

    public String goods_id;
    public String goods_name;
    public String price_id;
    public String options_name;
    public String options_id;
    public String barcode;
    public String order_units;
    public String min_order;
    /** 所选单位的名称 */
    public String unit_cn;
    public String has_stg_price;
    public String offer_price;
    public String middle_offer_price;
    public String offer_whole_price;
    /** 赠品数量与单位 */
    public String zsNum;
    public String zsUnit;
    /**
     * A string that the cart row prints as is.
     */
    public String options_count;
    public String units;
    public String whole_price;
    public String middle_unit_whole_price;
    public String big_unit_whole_price;
    /**
     * Formatted to two decimals in the cart list.
     */
    public double chosen_price;
    public double specialPrice = -1;
    public double specialMiddlePrice = -1;
    public double specialBigPrice = -1;
    /**
     * Null until filled; each tier keeps its start, end and price as strings.
     */
    public List<NumberPrice> number_price;

    /** 阶梯价：从 start 起（至 end）的单价 */
    public static class NumberPrice implements Serializable {
        /**
         * Kept as strings, so ranges must be parsed before they can be compared.
         */
        private String start;
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}

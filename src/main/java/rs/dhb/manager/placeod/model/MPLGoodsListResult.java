/*
 * Describes one goods row of the valet-order list after client pricing, as a mutable bean with a
 * getter or setter for nearly every field. The row travels between screens as a Serializable
 * Intent extra; MNewPlaceODActivity reads it back under "goods". So the Map and List fields and
 * their elements must be serializable when the row is written. Nearly every value, counts and
 * prices included, is kept as a string. isNumberOk and isPriceOk are the only places that parse
 * cart_num and cart_price and decide whether the typed amount and price are accepted.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 代客下单商品列表：本地同步的商品按客户取价后的一行
 */
public class MPLGoodsListResult {

    /**
     * Holds no logic besides the two checks at the end. Every other method reads or writes a
     * single field, so setting one value never updates another, for example hasOptions and
     * options.
     */
    public static class MPLGoodsList implements Serializable {
        private String goods_id;
        private String goods_name;
        private String price_id;
        private String whole_price;
        private String base_units;
        private String order_units;
        /** T：有多个价格（规格） */
        private String options;
        /**
         * The quantity typed for the cart, as text; isNumberOk decides whether it is usable.
         */
        private String cart_num;
        /**
         * A price typed over the list price; an empty value means unchanged, and isPriceOk accepts
         * that.
         */
        private String cart_price;
        private String zs_num;
        /**
         * A single stock figure as text, beside the keyed figures in multiple_stock.
         */
        private String stock;
        /**
         * Stock figures as text under string keys; the getter hands out this map itself, not a
         * copy, so a caller's changes show up in this row.
         */
        private Map<String, String> multiple_stock;
        private String relation_goods;
        private String keywords;
        private String brand_id;
        private String category_id;
        /**
         * Set apart from options; nothing here keeps the two in step.
         */
        private boolean hasOptions;
        private boolean hasPicture;
        private String goods_num;
        private String goods_picture;
        private String multi_id;
        private String middle_units;
        private String container_units;
        private String base2middle_unit_rate;
        private String conversion_number;
        /**
         * Stored as text and never compared with cart_num; isNumberOk only tests that the quantity
         * is positive.
         */
        private String min_order;
        private String is_double_sell;
        private String middle_barcode;
        private String middle_unit_whole_price;
        private String big_unit_whole_price;
        private String offer_price;
        private String middle_offer_price;
        private String cart_units;
        private String cart_middle_price;
        private String cart_big_price;
        private String show_price;
        private String wave_Price;
        private String zs_Unit;
        /**
         * Shares the NumberPrice type with MCartOfflineOptionsModel, so tier rows can be handed to
         * a cart option without conversion; null when no tiers were set.
         */
        private List<MCartOfflineOptionsModel.NumberPrice> number_price;
        /**
         * The element type must also be serializable at runtime, or writing this row into an
         * Intent fails.
         */
        private List<MultiUnitsBean> units_list;

        public String getGoods_id() {
            return goods_id;
        }

        /**
         * Setters do no validation; any string, including null, is stored.
         */
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getCart_price() {
            return cart_price;
        }

        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }

        public String getZs_num() {
            return zs_num;
        }

        public void setZs_num(String zs_num) {
            this.zs_num = zs_num;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * Returns the live map; a caller that wants to edit it without touching the row must copy
         * it first.
         */
        public Map<String, String> getMultiple_stock() {
            return multiple_stock;
        }

        /**
         * Keeps the caller's map object, and a null map is stored as is.
         */
        public void setMultiple_stock(Map<String, String> multiple_stock) {
            this.multiple_stock = multiple_stock;
        }

        public String getRelation_goods() {
            return relation_goods;
        }

        public void setRelation_goods(String relation_goods) {
            this.relation_goods = relation_goods;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        /**
         * A bean-style is-prefixed getter for the boolean flag; hasPicture follows the same
         * pattern.
         */
        public boolean isHasOptions() {
            return hasOptions;
        }

        public void setHasOptions(boolean hasOptions) {
            this.hasOptions = hasOptions;
        }

        public boolean isHasPicture() {
            return hasPicture;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
        }
    

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price;
        }

        public String getCart_big_price() {
            return cart_big_price;
        }

        public String getCart_middle_price() {
            return cart_middle_price;
        }

        public String getCart_units() {
            return cart_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public String getMiddle_barcode() {
            return middle_barcode;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getMulti_id() {
            return multi_id;
        }

        /**
         * Returns the stored list itself, which may be null.
         */
        public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
            return number_price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        /**
         * Returns the stored list itself, possibly null; edits made by a caller change this row.
         */
        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public String getZs_Unit() {
            return zs_Unit;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public void setCart_big_price(String cart_big_price) {
            this.cart_big_price = cart_big_price;
        }

        public void setCart_middle_price(String cart_middle_price) {
            this.cart_middle_price = cart_middle_price;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        /**
         * Stores the given list by reference, so later edits to it by the caller change this row
         * too.
         */
        public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public void setWave_Price(String wave_Price) {
            this.wave_Price = wave_Price;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        /**
         * Keeps the caller's list object, not a copy.
         */
        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public void setZs_Unit(String zs_Unit) {
            this.zs_Unit = zs_Unit;
        }

        /** 数量是大于 0 的数 */
        public boolean isNumberOk() {
            // Because of the &&, parseDouble runs only after StringUtils.isNumber has accepted
            // cart_num. The value must then be strictly positive, so a quantity that parses to 0
            // or -2 is refused, while one that parses to 3 passes.
            return StringUtils.isNumber(cart_num) && Double.parseDouble(cart_num) > 0;
        }

        /** 没改价，或改成了不小于 0 的数 */
        public boolean isPriceOk() {
            // An empty cart_price passes at once, so the list price stays. Otherwise it must pass
            // isNumber and parse to at least 0. Unlike the quantity, a price of 0 is accepted,
            // while one that parses to -1 is refused. parseDouble again runs only after isNumber
            // passes.
            return StringUtils.isEmpty(cart_price) || (StringUtils.isNumber(cart_price) && Double.parseDouble(cart_price) >= 0);
        }
    }
}

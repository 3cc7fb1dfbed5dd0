/*
 * Parse target for the goods detail. NGoodsDetailData holds the goods' values as strings together
 * with nested lists and objects. Almost all of them are read-only once parsed; only units, number
 * and promotion_list have setters, so the app can store a chosen unit, a quantity and a changed
 * promotion list on the same object. getUnitName maps a unit key to one of the three unit names.
 */
package com.rs.dhb.goods.model;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Goods detail reply (DingHuo goodsDetail): the goods with its units, tier prices, stock, order
 * rules, pictures, description, promotions, coupons, packages and follow state.
 */
public class NGoodsDetailResult {

    /**
     * Has no setter, so it stays null unless parsing fills it.
     */
    private NGoodsDetailData data;

    public NGoodsDetailData getData() {
        return data;
    }

    /**
     * Serializable, but serializing it works only if every non-null nested object is Serializable
     * too. The nested types declared in this file (Promotion, GoodsDetailPackage, DetailPackage)
     * are.
     */
    public static class NGoodsDetailData implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String goods_type;
        private String translation;
        private String origin_type;
        private String origin_type_name;
        /**
         * The three unit names. getUnitName chooses among base_units, middle_units and
         * container_units by key.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        /**
         * Rates, counts, limits and prices are all kept as text. Parse them before any arithmetic,
         * and handle empty or null values first.
         */
        private String base2middle_unit_rate;
        private String conversion_number;
        private String order_units;
        /**
         * units and number can be replaced through the setters below. After that they no longer
         * hold what the reply sent.
         */
        private String units;
        private String number;
        private String min_order;
        private String is_double_sell;
        private String limit_order;
        private String limit_units;
        private String selling_price;
        private String whole_price;
        private String price;
        private String unit_price;
        private String offer_single_price;
        private String multi_id;
        /**
         * Yes/no flags such as this one are kept as strings, not booleans, so they are compared as
         * text.
         */
        private String is_out_of_stock;
        private String inventory_control_name;
        private String promotion_type;
        private String full_gift_id;
        private String full_gift_name;
        private String collaborator_id;
        private String collaborator_name;
        private String content;
        private String is_share;
        private String is_follow;
        private String profit;
        private String profit_rate;
        private String type;
        private String stock;
        /**
         * Each entry's units_type is a key that getUnitName understands.
         */
        private List<MultiUnitsBean> units_list;
        private List<NOptionsResult.NumberPrice> number_price;
        private List<String> resource;
        private List<Promotion> promotion_list;
        private List<GoodsItem.GoodsNewType> goods_new_type;
        private List<GoodsItem.CustomFiled> field_data;
        private GoodsItem.CollaboratorData collaborator;
        /**
         * A single object, not a list, despite its name; the packages themselves are in its
         * getList.
         */
        private GoodsDetailPackage package_list;
        /**
         * Coupons and promotions shown on the detail. Its own lists may be null.
         */
        private GoodsSale sale;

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

        public String getGoods_type() {
            return goods_type;
        }

        public String getTranslation() {
            return translation;
        }

        public String getOrigin_type() {
            return origin_type;
        }

        public String getOrigin_type_name() {
            return origin_type_name;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getUnits() {
            return units;
        }

        public String getNumber() {
            return number;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public String getLimit_order() {
            return limit_order;
        }

        public String getLimit_units() {
            return limit_units;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getFull_gift_id() {
            return full_gift_id;
        }

        public String getFull_gift_name() {
            return full_gift_name;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public String getContent() {
            return content;
        }

        public String getIs_share() {
            return is_share;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getType() {
            return type;
        }

        public String getStock() {
            return stock;
        }

        /**
         * Returns the stored list itself, not a copy. It is null when the reply carried none.
         */
        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public List<String> getResource() {
            return resource;
        }

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public List<GoodsItem.CustomFiled> getField_data() {
            return field_data;
        }

        public GoodsItem.CollaboratorData getCollaborator() {
            return collaborator;
        }

        public GoodsDetailPackage getPackage_list() {
            return package_list;
        }

        public GoodsSale getSale() {
            return sale;
        }

        /**
         * setUnits, setNumber and setPromotion_list change this object in place, so every holder
         * of the same reference sees the new value.
         */
        public void setUnits(String units) {
            this.units = units;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Replaces the whole list and stores the given reference without copying it.
         */
        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        /** The name of a unit key: base (also for an empty key), middle, else container. */
        public String getUnitName(String unit) {
            // An empty key or "base_units" gives base_units, and "middle_units" gives
            // middle_units. Any other key falls through to container_units, including
            // "container_units" and an unknown key such as "box". The returned name may itself be
            // null if the reply did not carry it.
            if (StringUtils.isEmpty(unit) || "base_units".equals(unit)) {
                return base_units;
            }
            return "middle_units".equals(unit) ? middle_units : container_units;
        }
    }

    /**
     * A promotion the goods takes part in.
     */
    public static class Promotion implements Serializable {
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }

    /** The packages (combos) the goods is part of, with the most they save. */
    public static class GoodsDetailPackage implements Serializable {
        /**
         * Kept as text, exactly as sent.
         */
        private String save_money;
        /**
         * Text, held apart from list. Nothing here checks that it matches the list's size.
         */
        private String count;
        private List<DetailPackage> list;

        public String getSave_money() {
            return save_money;
        }

        public String getCount() {
            return count;
        }

        public List<DetailPackage> getList() {
            return list;
        }

        /** One package: the pictures of its goods. */
        public static class DetailPackage implements Serializable {
            private List<String> goods_picture;

            /**
             * Returns the stored list; it may be null.
             */
            public List<String> getGoods_picture() {
                return goods_picture;
            }
        }
    }
}

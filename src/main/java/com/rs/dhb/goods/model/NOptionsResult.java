/*
 * Models a goods options result: an envelope with a code, a message and an action time wraps an
 * NOptionsData, which holds one GoodsOrder, a list of FirstOption entries and a map from string
 * keys to lists of NOptions. An NOptions entry can in turn carry tiered NumberPrice rows and an
 * OptionPromotion. Most members are plain accessors. Several getters do more: some return "" in
 * place of null, some read the static MOrderValetActivity.isValetOrder flag when called, and a few
 * write a derived value back into their own field. Numbers and prices are all kept as strings, so
 * callers parse them.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartResult;

/**
 * 商品选项列表的数据
 */
public class NOptionsResult {

    /**
     * The envelope fields have no defaults, and their getters return them as stored, so any of
     * them is null until set. Unlike the nested classes, the envelope does not implement
     * Serializable.
     */
    private String action_time;
    private String code;
    private NOptionsData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored payload reference, or null if setData was never called; check it before
     * reading goods_order or the option collections.
     */
    public NOptionsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(NOptionsData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups the goods-level record with its two option collections. Because it implements
     * Serializable, Java serialization of an instance succeeds only if every object held in these
     * fields is serializable too.
     */
    public static class NOptionsData implements Serializable {

        /**
         * goods_order describes the goods as a whole. The two collections below describe its
         * individual options.
         */
        private GoodsOrder goods_order;

        private List<FirstOption> first_option;
        /**
         * Maps string keys to lists of NOptions. Nothing in this class ties these keys to
         * first_option entries, so lookups depend on how whoever fills the map chose its keys. The
         * getter hands out the map itself, so changes made through it change this object.
         */
        private Map<String, List<NOptions>> second_option;

        public GoodsOrder getGoods_order() {
            return goods_order;
        }

        public List<FirstOption> getFirst_option() {
            return first_option;
        }

        public Map<String, List<NOptions>> getSecond_option() {
            return second_option;
        }

        public void setGoods_order(GoodsOrder goods_order) {
            this.goods_order = goods_order;
        }

        public void setFirst_option(List<FirstOption> first_option) {
            this.first_option = first_option;
        }

        public void setSecond_option(Map<String, List<NOptions>> second_option) {
            this.second_option = second_option;
        }
    }

    /**
     * Holds goods-level settings, units, prices and limits. Its getters fall into two kinds: some
     * return "" in place of null (subtitle, limit_units, limit_order, middle_barcode, translation,
     * is_double_sell and the big, middle and middle-offer price fields), and the rest return the
     * raw field, which may be null. getMin_order also depends on valet mode, and getUnitName picks
     * one of the three unit names.
     */
    public static class GoodsOrder implements Serializable {

        /**
         * Like every numeric value here, the rate is stored as a string, and nothing in this class
         * parses or checks it.
         */
        private String base2middle_unit_rate;
        private String base_units;
        private String middle_units;
        private String container_units;
        private String goods_id;
        private String goods_model;
        private String goods_name;
        private String goods_num;
        private String goods_picture;
        private String multi_id;
        private String options;
        private String is_out_of_stock;
        private String min_order;
        private String order_units;
        //是否可以双重销售
        private String is_double_sell;
        //限定数
        private String max_order;
        private String offer_price;
        private String price_count;
        private String offer_single_price;
        private String subtitle;
        private String translation;
        //中单位条码
        private String middle_barcode;
        //商品多属性
        private List<GoodsItem.CustomFiled> field_data;
        private List<GoodsItem.GoodsNewType> goods_new_type;
        private List<MCartResult.MCartoption> option_data;

        private String limit_order;

        private String goods_type;

        private String selling_price;

        private String inventory_control;

        private String conversion_number;

        private List<NGoodsDetailResult.Promotion> promotion_list;

        private String limit_units;

        private String whole_price;

        private GoodsItem.GoodsPromotion goodsPromotion;

        private String big_unit_whole_price;

        private String middle_unit_whole_price;

        private String is_diff_price;

        /**
         * ignore_available, isShowOptions and isPutAway are primitives, so they read false until
         * set, never null.
         */
        private boolean ignore_available;

        private boolean isShowOptions;

        public boolean isShowOptions() {
            return isShowOptions;
        }

        public void setShowOptions(boolean showOptions) {
            isShowOptions = showOptions;
        }

        public String getSubtitle() {
            // Returning "" lets callers use the text without a null check. The setter still stores
            // null as given, so the field itself may stay null.
            return subtitle == null ? "" : subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getLimit_units() {
            return limit_units == null ? "" : limit_units;
        }

        public void setLimit_units(String limit_units) {
            this.limit_units = limit_units;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getLimit_order() {
            return limit_order == null ? "" : limit_order;
        }

        public void setLimit_order(String limit_order) {
            this.limit_order = limit_order;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price == null ? "" : big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getMiddle_barcode() {
            return middle_barcode == null ? "" : middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        /**
         * Unlike getBig_unit_whole_price and getMiddle_unit_whole_price, this returns the raw
         * field, so check for null before parsing it.
         */
        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price == null ? "" : middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        /**
         * This field is declared after its accessors. Field order in the class body does not
         * affect how those accessors behave.
         */
        private String middle_offer_price;

        private boolean isPutAway;

        public String getIs_double_sell() {
            return is_double_sell == null ? "" : is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        public void setPutAway(boolean putAway) {
            isPutAway = putAway;
        }

        public boolean isPutAway() {

            return isPutAway;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getIs_diff_price() {
            return is_diff_price;
        }

        public void setIs_diff_price(String is_diff_price) {
            this.is_diff_price = is_diff_price;
        }

        public GoodsItem.GoodsPromotion getGoodsPromotion() {
            return goodsPromotion;
        }

        public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
            this.goodsPromotion = goodsPromotion;
        }

        public List<NGoodsDetailResult.Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<NGoodsDetailResult.Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getTranslation() {
            return translation == null ? "" : translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public List<MCartResult.MCartoption> getOption_data() {
            return option_data;
        }

        public void setOption_data(List<MCartResult.MCartoption> option_data) {
            this.option_data = option_data;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public String getMax_order() {
            return max_order;
        }

        public void setMax_order(String max_order) {
            this.max_order = max_order;
        }

        public String getContainer_units() {
            return container_units;
        }

        public void setContainer_units(String container_units) {
            this.container_units = container_units;
        }

        public List<GoodsItem.CustomFiled> getField_data() {
            // When the field is null, each call returns a new empty ArrayList that is not stored.
            // Anything added to it is lost, so use setField_data to keep a list.
            return field_data == null ? new ArrayList<>() : field_data;
        }

        public void setField_data(List<GoodsItem.CustomFiled> field_data) {
            this.field_data = field_data;
        }

        /**
         * Reads the static MOrderValetActivity.isValetOrder flag at call time. That flag is shared
         * by every instance, so the answer can change after the data is loaded. In valet mode the
         * stored min_order is returned, possibly null; otherwise the result is always "0".
         * Example: after setMin_order("6"), valet mode gives "6" and normal mode gives "0".
         */
        public String getMin_order() {
            if (MOrderValetActivity.isValetOrder) {
                return min_order;
            } else {
                return "0";
            }
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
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

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }


        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        /**
         * Maps a unit key to one of the three stored unit names. A unit that StringUtils.isEmpty
         * reports as empty, or exactly "base_units", gives base_units; exactly "middle_units"
         * gives middle_units. Every other value gives container_units, including unknown or
         * misspelled keys. Example: "container_units" and "box" both return container_units.
         */
        public String getUnitName(String unit) {
            if (StringUtils.isEmpty(unit))
                return base_units;
            if ("base_units".equals(unit))
                return base_units;
            else if ("middle_units".equals(unit))
                return middle_units;
            else
                return container_units;
        }

    }


    /**
     * Plain holder for an option's picture, id, name and count strings. None has a default, so
     * every getter may return null.
     */
    public static class FirstOption implements Serializable {

        private String goods_picture;
        private String options_id;
        private String options_name;
        private String options_num;

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getOptions_num() {
            return options_num;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public void setOptions_num(String options_num) {
            this.options_num = options_num;
        }
    }

    /**
     * One selectable option, with cart and whole prices per unit level, stock, limits, barcodes,
     * tiered number_price rows, a default promotion and cart quantities. Several getters derive
     * their results. Unit and minimum-order reads follow the static valet flag; the offer single
     * price and show price are rounded when read; and getCar_num and getCalculate_cart_num can
     * store values into their own fields.
     */
    public static class NOptions implements Serializable {
        private String cart_price;
        private String cart_big_price;
        private String big_unit_whole_price;
        private String cart_middle_price;
        private String middle_barcode;
        private String stock;
        private String offer_whole_price;
        private String limit_order;

        private String is_double_sell;

        private String is_out_of_stock;

        private String options_barcode;

        private String options_id;

        private String options_name;

        private String price_id;

        private String selling_price;

        private String unit_price;

        private String goods_picture;

        private String whole_price;

        private String middle_unit_whole_price;

        private String middle_offer_price;


        /**
         * Returns "" for null so the limit can be shown directly. Parse it only after checking
         * that it is not empty.
         */
        public String getLimit_order() {
            return limit_order == null ? "" : limit_order;
        }

        public void setLimit_order(String limit_order) {
            this.limit_order = limit_order;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate == null ? "" : base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }


        public String getLimit_units() {
            return limit_units == null ? "" : limit_units;
        }

        public void setLimit_units(String limit_units) {
            this.limit_units = limit_units;
        }


        /**
         * These two fields are declared below their accessors. Both getters return "" when the
         * field is null.
         */
        private String base2middle_unit_rate;
        private String limit_units;

        /**
         * available_number is returned as stored, with no null replacement, unlike stock.
         */
        private String available_number;

        public String getZsNum() {
            return zsNum;
        }

        public void setZsNum(String zsNum) {
            this.zsNum = zsNum;
        }

        public String getZsUnit() {
            return zsUnit;
        }

        public void setZsUnit(String zsUnit) {
            this.zsUnit = zsUnit;
        }

        private String zsNum;
        private String zsUnit;


        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }


        public String getIs_double_sell() {
            return is_double_sell == null ? "" : is_double_sell;
        }

        public void setIs_double_sell(String is_double_sell) {
            this.is_double_sell = is_double_sell;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        /**
         * Returns the raw unit_price, which may be null, unlike getCart_big_price and
         * getCart_middle_price.
         */
        public String getUnit_price() {
            return unit_price;
        }


        /**
         * units_list is passed to UnitsHelper by getUnits, so replacing or changing this list
         * changes what getUnits returns.
         */
        private List<MultiUnitsBean> units_list;

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public String getSubtitle() {
            return subtitle == null ? "" : subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        private String subtitle;

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getCart_price() {
            return cart_price;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price == null ? "" : big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getCart_big_price() {
            return cart_big_price == null ? "" : cart_big_price;
        }

        public void setCart_big_price(String cart_big_price) {
            this.cart_big_price = cart_big_price;
        }

        public String getCart_middle_price() {
            return cart_middle_price == null ? "" : cart_middle_price;
        }

        public void setCart_middle_price(String cart_middle_price) {
            this.cart_middle_price = cart_middle_price;
        }

        public String getMiddle_barcode() {
            return middle_barcode == null ? "" : middle_barcode;
        }

        public void setMiddle_barcode(String middle_barcode) {
            this.middle_barcode = middle_barcode;
        }

        public void setCart_price(String cart_price) {
            this.cart_price = cart_price;
        }


        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price == null ? "" : middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price == null ? "" : middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        public String getGoods_picture() {
            return goods_picture == null ? "" : goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getStock() {
            return stock == null ? "" : stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_barcode() {
            return options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        /**
         * units is never returned directly; getUnits resolves it together with order_units and
         * units_list.
         */
        private String units;
        private String middle_units;

        private String min_order;

        /**
         * default_promotion may be null. When it is set, its own getters return "" in place of
         * null ids and types.
         */
        private OptionPromotion default_promotion;

        public OptionPromotion getDefault_promotion() {
            return default_promotion;
        }

        public void setDefault_promotion(OptionPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }

        private List<NumberPrice> number_price;

        private String order_units;

        /**
         * 库存控制名称
         */
        private String inventory_control_name;

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public void setInventory_control_name(String inventory_control_name) {
            this.inventory_control_name = inventory_control_name;
        }

        /**
         * Passes the stored value through CommonUtil.roundPriceBySystem on every call without
         * storing the result, so the field keeps whatever the setter stored.
         */
        public String getOffer_single_price() {
            return CommonUtil.roundPriceBySystem(offer_single_price);
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getOffer_price() {
            return offer_price == null ? "" : offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        /**
         * 单价
         */
        private String offer_single_price;

        private String offer_price;

        /**
         * This field can be replaced by its own getter, so a value given to setCalculate_cart_num
         * may not survive the next read.
         */
        private String calculate_cart_num;

        /**
         * Reads the car_num field directly, not through getCar_num, so the lazy copy from number
         * does not happen here; call getCar_num first if number should count. Example: with
         * calculate_cart_num "3" and car_num "5", the call returns "5" and the field now holds
         * "5". Any non-empty car_num always takes precedence over a stored calculate value.
         */
        public String getCalculate_cart_num() {
            // falls back to the cart number when unset or when a cart number is present
            if (StringUtils.isEmpty(calculate_cart_num) || !StringUtils.isEmpty(car_num)) {
                // The assignment is stored, so the earlier calculate value is gone after this
                // call, not just hidden for it.
                calculate_cart_num = car_num;
            }
            return calculate_cart_num;

        }

        public void setCalculate_cart_num(String calculate_cart_num) {
            this.calculate_cart_num = calculate_cart_num;
        }

        /**
         * In valet mode this returns the stored order_units. Otherwise it always returns
         * "base_units", whatever was set, so unit choices outside valet mode resolve to the base
         * unit.
         */
        public String getOrder_units() {
            if (MOrderValetActivity.isValetOrder) {
                return order_units;
            } else {
                return "base_units";
            }
        }

        public void setOrder_units(String order_units) {
            this.order_units = order_units;
        }

        /**
         * Follows the same valet rule as GoodsOrder.getMin_order: the stored value (possibly null)
         * in valet mode, and "0" otherwise. Example: min_order "10" reads as "0" when the flag is
         * false.
         */
        public String getMin_order() {
            if (MOrderValetActivity.isValetOrder) {
                return min_order;
            } else {
                return "0";
            }
        }

        public void setMin_order(String min_order) {
            this.min_order = min_order;
        }

        public String getMiddle_units() {
            return middle_units == null ? "" : middle_units;
        }

        public void setMiddle_units(String middle_units) {
            this.middle_units = middle_units;
        }

        /**
         * Delegates to UnitsHelper.resolveUnitForList with the raw units, the raw order_units
         * field and units_list. Because it uses the field rather than getOrder_units, the
         * valet-mode fallback to "base_units" does not apply here. The result is recomputed on
         * every call and never stored.
         */
        public String getUnits() {
            return UnitsHelper.resolveUnitForList(units, order_units, units_list);
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NumberPrice> number_price) {
            this.number_price = number_price;
        }


        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        /**
         * Rounded through CommonUtil.roundPriceBySystem on each read. The stored show_price stays
         * as set, so repeated reads do not compound the rounding.
         */
        public String getShow_price() {
            return CommonUtil.roundPriceBySystem(show_price);
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        private String show_number;
        private String show_price;

        /**
         * When true, getCar_num no longer fills car_num from number, so car_num stays null until
         * set explicitly.
         */
        private boolean canNotReadNum;

        public boolean isCanNotReadNum() {
            return canNotReadNum;
        }

        public void setCanNotReadNum(boolean canNotReadNum) {
            this.canNotReadNum = canNotReadNum;
        }

        private String car_num;

        /**
         * Lazily copies number into car_num the first time car_num is null and canNotReadNum is
         * false, then keeps returning the stored copy. Example: with number "2" and car_num null,
         * the call returns "2" and stores it; after setNumber("4") it still returns "2". If number
         * is null as well, car_num stays null and the copy is tried again on the next call.
         */
        public String getCar_num() {
            if (car_num == null && !isCanNotReadNum()) {
                car_num = getNumber();
            }
            return car_num;
        }

        public void setCar_num(String car_num) {
            this.car_num = car_num;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        private String number;

        /**
         * isNotOK defaults to false. Nothing in this class reads it besides its getter.
         */
        private boolean isNotOK;

        public void setNotOK(boolean notOK) {
            isNotOK = notOK;
        }

        public boolean isNotOK() {
            return isNotOK;
        }

    }

    /**
     * One tier row of number_price. getStart returns "" for null, while getEnd and getUnit_price
     * return raw values that may be null, so check end before treating a tier as bounded.
     */
    public static class NumberPrice implements Serializable {

        private String start;
        private String end;
        private String price;
        private String unit_price;

        public String getStart() {
            return start == null ? "" : start;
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

        /**
         * If StringUtils.isNumeric accepts the stored price, the price is replaced in the field by
         * CommonUtil.roundBySystemNoZeroEnd(price, 1) and that result is returned; non-numeric
         * values pass through unchanged. Because the rounded value is stored, the exact value
         * given to setPrice is not kept after the first read, and each later call rounds the
         * already rounded value.
         */
        public String getPrice() {
            if (StringUtils.isNumeric(price)) {
                price = CommonUtil.roundBySystemNoZeroEnd(price, 1);
            }
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }
    }

    /**
     * Default promotion reference for an option. Both getters return "" in place of null. This
     * class is Serializable, like the other nested classes.
     */
    public static class OptionPromotion implements Serializable {
        /**
         * Both fields default to null. The getters hide that, so an unset promotion cannot be told
         * apart from one set to "".
         */
        private String promotion_type;
        private String promotion_id;

        public String getPromotion_id() {
            return promotion_id == null ? "" : promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type == null ? "" : promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }

}

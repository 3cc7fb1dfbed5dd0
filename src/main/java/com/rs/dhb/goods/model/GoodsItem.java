/*
 * Holds one goods record as a serializable bean, with its prices, order limits, unit names, stock
 * flags, promotion data, collaborator data and custom fields. Values are stored as given by the
 * setters, and several getters adjust them on the way out. Price getters run the stored text
 * through CommonUtil.roundPriceBySystem on every read. The order-limit getters round numeric text
 * and write it back into the field. Unit lookups go through UnitsHelper or the three stored unit
 * names, and many getters turn null into an empty string or empty list.
 */
package com.rs.dhb.goods.model;

import android.graphics.Bitmap;

import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field's runtime object. goods_bitmap is transient,
 * so after deserialization it holds null until the UI sets it again.
 */
public class GoodsItem implements Serializable {

    /**
     * Primitive flag, so it reads false until setHasPicture is called; read it through
     * isHasPicture.
     */
    private boolean hasPicture;
    private String buy_number;
    private String show_all;
    private String translation;
    private GoodsPromotion goodsPromotion;

    /**
     * base_units, middle_units and container_units are the three names getUnitName chooses
     * between. base2middle_unit_rate is kept beside them, but nothing in this class converts
     * between units.
     */
    private String base_units;
    private String middle_units;
    private String base2middle_unit_rate;
    private String container_units;
    private String available_number;
    private String base_multi_name;
    private List<NOptionsResult.NumberPrice> number_price;
    private List<String> multi_whole_price;
    private String multi_price_id;
    private String buy_date;
    private String buy_units;
    private String buy_group;

    private String goods_id;
    private String topic;
    private String multi_id;
    private String goods_num;
    private String goods_name;
    private String goods_model;
    private String goods_picture;
    /**
     * selling_price, whole_price and price hold raw text. Only their getters apply
     * roundPriceBySystem, so the field, the value passed to the setter and toString all keep the
     * unrounded form.
     */
    private String selling_price;
    private String whole_price;
    private String price;
    private String conversion_number;
    private String order_units;
    /**
     * min_order may be replaced by its own rounded form when getMin_order reads numeric text.
     * max_order is always returned exactly as stored.
     */
    private String min_order;
    private String max_order;
    private String inventory_control;
    private String options;
    private String price_count;
    /**
     * 商品图片，由界面设置：不参与序列化，也不从接口的 JSON 读取
     */
    private transient Bitmap goods_bitmap;
    private String in_cart;
    private String goods_type;
    private String price_id;
    private String number;
    /**
     * Stored by setUnits but never returned directly. getUnits passes it to
     * UnitsHelper.resolveUnitForList together with order_units and units_list, so the result may
     * differ from what was set.
     */
    private String units; //单位
    private String is_out_of_stock;
    private String is_double_sell;
    private String stock;
    private String promotion_type;
    private String promotion_price;
    private String inventory_control_name;
    private String topic_id;
    private String topic_name_show;
    private String topic_id_show;
    private String base_barcode;
    /**
     * Both offer prices are rounded by their getters in the same way as the other price fields.
     */
    private String offer_whole_price;
    private String offer_single_price;
    private List<GoodsNewType> goods_new_type;

    /**
     * Third input to getUnits; changing this list can change the unit name getUnits returns even
     * when units is unchanged.
     */
    private List<MultiUnitsBean> units_list;
    private CollaboratorData collaborator;
    private List<CustomFiled> field_data;

    /**
     * getLimit_order can overwrite this field with its rounded text, so a read changes what
     * toString shows afterwards.
     */
    private String limit_order;
    private String limit_units;

    private String options_name_value;

    public String getAvailable_number() {
        return available_number;
    }

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public String getBase_multi_name() {
        return base_multi_name;
    }

    public String getBase_units() {
        return base_units;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public String getBuy_group() {
        return buy_group;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public String getBuy_units() {
        return buy_units;
    }

    public CollaboratorData getCollaborator() {
        return collaborator;
    }

    public String getContainer_units() {
        return container_units;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    /**
     * A null list yields a new empty ArrayList on each call. That list is not stored, so items
     * added to it are lost; call setField_data to attach a list that persists.
     */
    public List<CustomFiled> getField_data() {
        return field_data == null ? new ArrayList<>() : field_data;
    }

    public GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public Bitmap getGoods_bitmap() {
        return goods_bitmap;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<GoodsNewType> getGoods_new_type() {
        return goods_new_type;
    }

    public String getGoods_num() {
        return goods_num;
    }

    /**
     * A null picture path comes back as an empty string, so callers can test length or emptiness
     * without a null check.
     */
    public String getGoods_picture() {
        return goods_picture == null ? "" : goods_picture;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getIn_cart() {
        return in_cart;
    }

    public String getInventory_control() {
        return inventory_control;
    }

    public String getInventory_control_name() {
        return inventory_control_name;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public String getLimit_order() {
        // Only text that StringUtils.isNumeric accepts is passed to
        // CommonUtil.roundBySystemNoZeroEnd with argument 0. Other text, such as a blank value, is
        // left untouched.
        if (StringUtils.isNumeric(limit_order)) {
            // The rounded text is assigned back to the field, so the first read normalizes the
            // stored value and later reads return it unchanged.
            limit_order = CommonUtil.roundBySystemNoZeroEnd(limit_order, 0);
        }
        // A null value becomes an empty string here. An empty string returned by this getter means
        // no value was stored.
        return limit_order == null ? "" : limit_order;
    }

    public String getLimit_units() {
        return limit_units == null ? "" : limit_units;
    }

    public String getMax_order() {
        return max_order;
    }

    public String getMiddle_units() {
        return middle_units;
    }

    public String getMin_order() {
        // Follows the same numeric check and write-back as getLimit_order. There is no
        // null-to-empty fallback after it, so callers still need to handle a missing value.
        if (StringUtils.isNumeric(min_order)) {
            min_order = CommonUtil.roundBySystemNoZeroEnd(min_order, 0);
        }
        return min_order;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getMulti_price_id() {
        return multi_price_id;
    }

    public List<String> getMulti_whole_price() {
        return multi_whole_price;
    }

    public String getNumber() {
        return number;
    }

    public List<NOptionsResult.NumberPrice> getNumber_price() {
        return number_price;
    }

    public String getOffer_single_price() {
        // The stored text is never changed; rounding is applied afresh on each call, so repeated
        // reads give the same result.
        return CommonUtil.roundPriceBySystem(offer_single_price);
    }

    public String getOffer_whole_price() {
        return CommonUtil.roundPriceBySystem(offer_whole_price);
    }

    public String getOptions() {
        return options;
    }

    public String getOptions_name_value() {
        return options_name_value == null ? "" : options_name_value;
    }

    public String getOrder_units() {
        return order_units;
    }

    /**
     * Returns the rounded form of price, while setPrice and toString deal in the raw text.
     */
    public String getPrice() {
        return CommonUtil.roundPriceBySystem(price);
    }

    public String getPrice_count() {
        return price_count;
    }

    public String getPrice_id() {
        return price_id;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    /**
     * Applies the same rounding rule as getPrice, to selling_price.
     */
    public String getSelling_price() {
        return CommonUtil.roundPriceBySystem(selling_price);
    }

    public String getShow_all() {
        return show_all;
    }

    public String getStock() {
        return stock;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_id_show() {
        return topic_id_show;
    }

    public String getTopic_name_show() {
        return topic_name_show;
    }

    /**
     * A null translation is returned as an empty string.
     */
    public String getTranslation() {
        return translation == null ? "" : translation;
    }

    /**
     * Maps a unit key to a stored unit name.
     */
    public String getUnitName(String unit_name) {
        // A null or blank key is treated as the base unit, so callers with no unit selected get
        // base_units.
        if (StringUtils.isBlank(unit_name)) {
            return base_units;
        } else if ("base_units".equals(unit_name)) {
            return base_units;
        } else if ("middle_units".equals(unit_name)) {
            return middle_units;
        } else {
            return container_units;
        }
    }

    public String getUnits() {
        // The result depends on three fields at once: units, order_units and units_list. Set all
        // three before reading if the unit name matters.
        String unit_name = UnitsHelper.resolveUnitForList(units, order_units, units_list);
        return unit_name;
    }

    public List<MultiUnitsBean> getUnits_list() {
        return units_list;
    }

    public String getWhole_price() {
        return CommonUtil.roundPriceBySystem(whole_price);
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    /**
     * Returns the same show_all string as getShow_all.
     */
    public String isShow_all() {
        return show_all;
    }

    public void setAvailable_number(String available_number) {
        this.available_number = available_number;
    }

    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public void setBase_multi_name(String base_multi_name) {
        this.base_multi_name = base_multi_name;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public void setBuy_group(String buy_group) {
        this.buy_group = buy_group;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public void setBuy_units(String buy_units) {
        this.buy_units = buy_units;
    }

    public void setCollaborator(CollaboratorData collaborator) {
        this.collaborator = collaborator;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    /**
     * Passing null is allowed; getField_data then returns a fresh empty list instead of null.
     */
    public void setField_data(List<CustomFiled> field_data) {
        this.field_data = field_data;
    }

    /**
     * A promotion built with GoodsPromotion.getInstanceNoList can be stored here when only the
     * default promotion is known.
     */
    public void setGoodsPromotion(GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    public void setGoods_bitmap(Bitmap goods_bitmap) {
        this.goods_bitmap = goods_bitmap;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_model(String goods_model) {
        this.goods_model = goods_model;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_new_type(List<GoodsNewType> goods_new_type) {
        this.goods_new_type = goods_new_type;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setIn_cart(String in_cart) {
        this.in_cart = in_cart;
    }

    // Leaves the field unchanged
    public void setInventory_control(String inventory_control) {
    }

    public void setInventory_control_name(String inventory_control_name) {
        this.inventory_control_name = inventory_control_name;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public void setIs_out_of_stock(String is_out_of_stock) {
        this.is_out_of_stock = is_out_of_stock;
    }

    /**
     * Stores the text unrounded; the next getLimit_order call may replace it with its rounded
     * form.
     */
    public void setLimit_order(String limit_order) {
        this.limit_order = limit_order;
    }

    public void setLimit_units(String limit_units) {
        this.limit_units = limit_units;
    }

    public void setMax_order(String max_order) {
        this.max_order = max_order;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    /**
     * Stores raw text that getMin_order may later round and write back.
     */
    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public void setMulti_price_id(String multi_price_id) {
        this.multi_price_id = multi_price_id;
    }

    public void setMulti_whole_price(List<String> multi_whole_price) {
        this.multi_whole_price = multi_whole_price;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
        this.number_price = number_price;
    }

    public void setOffer_single_price(String offer_single_price) {
        this.offer_single_price = offer_single_price;
    }

    public void setOffer_whole_price(String offer_whole_price) {
        this.offer_whole_price = offer_whole_price;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setOptions_name_value(String options_name_value) {
        this.options_name_value = options_name_value;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    /**
     * No rounding happens here; it is applied each time getPrice reads the field.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_count(String price_count) {
        this.price_count = price_count;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public void setShow_all(String show_all) {
        this.show_all = show_all;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_id_show(String topic_id_show) {
        this.topic_id_show = topic_id_show;
    }

    public void setTopic_name_show(String topic_name_show) {
        this.topic_name_show = topic_name_show;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Sets only one of the three inputs that getUnits resolves, so getUnits may not return this
     * value.
     */
    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Changing this list affects what getUnits resolves.
     */
    public void setUnits_list(List<MultiUnitsBean> units_list) {
        this.units_list = units_list;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    @Override
    public String toString() {
        // Nested objects such as goodsPromotion and collaborator, and the elements of
        // goods_new_type and field_data, use classes that do not override toString here. They
        // therefore print as class name and hash code rather than their contents.
        return "GoodsItem{" +
                "goods_id='" + goods_id + '\'' +
                ", topic='" + topic + '\'' +
                ", multi_id='" + multi_id + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_model='" + goods_model + '\'' +
                ", goods_picture='" + goods_picture + '\'' +
                ", selling_price='" + selling_price + '\'' +
                ", whole_price='" + whole_price + '\'' +
                ", price='" + price + '\'' +
                ", base_units='" + base_units + '\'' +
                ", middle_units='" + middle_units + '\'' +
                ", base2middle_unit_rate='" + base2middle_unit_rate + '\'' +
                ", container_units='" + container_units + '\'' +
                ", conversion_number='" + conversion_number + '\'' +
                ", order_units='" + order_units + '\'' +
                ", min_order='" + min_order + '\'' +
                ", max_order='" + max_order + '\'' +
                ", inventory_control='" + inventory_control + '\'' +
                ", options='" + options + '\'' +
                ", price_count='" + price_count + '\'' +
                ", goods_bitmap=" + goods_bitmap +
                ", in_cart='" + in_cart + '\'' +
                ", hasPicture=" + hasPicture +
                ", goods_type='" + goods_type + '\'' +
                ", price_id='" + price_id + '\'' +
                ", number='" + number + '\'' +
                ", units='" + units + '\'' +
                ", is_out_of_stock='" + is_out_of_stock + '\'' +
                ", is_double_sell='" + is_double_sell + '\'' +
                ", stock='" + stock + '\'' +
                ", available_number='" + available_number + '\'' +
                ", promotion_type='" + promotion_type + '\'' +
                ", promotion_price='" + promotion_price + '\'' +
                ", base_multi_name='" + base_multi_name + '\'' +
                ", number_price=" + number_price +
                ", inventory_control_name='" + inventory_control_name + '\'' +
                ", multi_whole_price=" + multi_whole_price +
                ", multi_price_id='" + multi_price_id + '\'' +
                ", buy_date='" + buy_date + '\'' +
                ", buy_number='" + buy_number + '\'' +
                ", buy_units='" + buy_units + '\'' +
                ", buy_group='" + buy_group + '\'' +
                ", show_all='" + show_all + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", topic_name_show='" + topic_name_show + '\'' +
                ", topic_id_show='" + topic_id_show + '\'' +
                ", base_barcode='" + base_barcode + '\'' +
                ", offer_whole_price='" + offer_whole_price + '\'' +
                ", offer_single_price='" + offer_single_price + '\'' +
                ", goods_new_type=" + goods_new_type +
                ", units_list=" + units_list +
                ", collaborator=" + collaborator +
                ", field_data=" + field_data +
                ", limit_order='" + limit_order + '\'' +
                ", limit_units='" + limit_units + '\'' +
                ", translation='" + translation + '\'' +
                ", goodsPromotion=" + goodsPromotion +
                ", options_name_value='" + options_name_value + '\'' +
                '}';
    }


    /**
     * Static nested holder for one tag shown with the goods, with a display name and a color
     * string.
     */
    public static class GoodsNewType {

        private String tags_name;
        private String tags_color;

        public String getTags_color() {
            // Only null falls back to the fixed default; an empty string stored through
            // setTags_color is returned as empty.
            return tags_color != null ? tags_color : "ff8e77";
        }

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_color(String tags_color) {
            this.tags_color = tags_color;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }
    }

    /**
     * Declaring this three-argument constructor removes the implicit no-argument one. Every
     * instance must therefore be created with name, value and field_name, any of which may be
     * null.
     */
    public static class CustomField {

        public CustomField(String name, String value, String field_name) {
            this.name = name;
            this.value = value;
            this.field_name = field_name;
        }

        private String name;
        private String value;
        private String field_name;

        public String getField_name() {
            return field_name;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Static nested pair of promotion id and promotion type, whose getters return empty strings in
     * place of null.
     */
    public static class DefaultPromotion {

        private String promotion_id;
        private String promotion_type;


        /**
         * Builds an instance from both values in one call. Null arguments are stored as null but
         * read back as empty strings through the getters.
         */
        public static DefaultPromotion getInstance(String promotion_id, String promotion_type) {
            DefaultPromotion instance = new DefaultPromotion();
            instance.setPromotion_id(promotion_id);
            instance.setPromotion_type(promotion_type);
            return instance;
        }

        public String getPromotion_id() {
            return promotion_id == null ? "" : promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type == null ? "" : promotion_type;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

    }

    /**
     * Groups a default promotion, a list of further promotions and a discount-tag setting.
     */
    public static class GoodsPromotion {

        private DefaultPromotion default_promotion;
        private List<Promotion> promotion_list;
        private String show_discount_tag;

        /**
         * Only default_promotion is filled in. promotion_list and show_discount_tag stay null, so
         * getPromotion_list returns an empty list and getShow_discount_tag returns null.
         */
        public static GoodsPromotion getInstanceNoList(String promotion_id, String promotion_type) {
            GoodsPromotion instance = new GoodsPromotion();
            instance.setDefault_promotion(DefaultPromotion.getInstance(promotion_id, promotion_type));

            return instance;
        }

        public DefaultPromotion getDefault_promotion() {
            return default_promotion;
        }

        /**
         * A null list gives a new empty ArrayList that is not kept, so adding to it does not
         * change this object.
         */
        public List<Promotion> getPromotion_list() {
            return promotion_list == null ? new ArrayList<>() : promotion_list;
        }

        public String getShow_discount_tag() {
            return show_discount_tag;
        }

        public void setDefault_promotion(DefaultPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }

        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public void setShow_discount_tag(String show_discount_tag) {
            this.show_discount_tag = show_discount_tag;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing GoodsItem and is created
     * through it, for example item.new Promotion(). All five getters return empty strings for
     * null.
     */
    public class Promotion {

        private String promotion_id;
        private String promotion_type;
        private String tag_name;
        private String type;
        private String title;

        public String getPromotion_id() {
            return promotion_id == null ? "" : promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type == null ? "" : promotion_type;
        }

        public String getTag_name() {
            return tag_name == null ? "" : tag_name;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class that implements Serializable. It keeps a hidden reference to its enclosing
     * GoodsItem, which Java serialization writes along with it. All four getters return empty
     * strings for null.
     */
    public class CollaboratorData implements Serializable {

        private String collaborator_id;
        private String collaborator_name;
        private String contact;
        private String phone;

        public String getCollaborator_id() {
            return collaborator_id == null ? "" : collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name == null ? "" : collaborator_name;
        }

        public String getContact() {
            return contact == null ? "" : contact;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Element type of field_data. It is an inner class like Promotion, so an instance needs an
     * enclosing GoodsItem. Both getters return empty strings for null.
     */
    public class CustomFiled {

        private String name;
        private String value;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}

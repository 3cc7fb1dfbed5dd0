/*
 * A Sugar record for one goods item with text-only columns, read through getters; nothing here
 * converts or checks the values. Numeric-looking fields such as min_order, order_num and
 * base2middle_unit_rate stay strings, so callers must parse them, for example after a
 * StringUtils.isNumber check. Only order_units can be set from Java, and Sugar neither creates a
 * column for it nor saves it.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;

/**
 * Offline goods row (table base_goods), filled from the manager's goods sync. Column names are
 * pinned to the snake_case names that the raw SQL in CartManager uses.
 */
public class BaseGoods extends SugarRecord {

    @Column(name = "goods_id")
    private String goods_id;
    @Column(name = "goods_name")
    private String goods_name;
    @Column(name = "goods_picture")
    private String goods_picture;
    @Column(name = "multi_id")
    private String multi_id;
    @Column(name = "min_order")
    private String min_order;
    /**
     * is_double_sell is a text flag, so compare it as a string.
     */
    @Column(name = "is_double_sell")
    private String is_double_sell;
    @Column(name = "goods_num")
    private String goods_num;
    @Column(name = "goods_mnemonic")
    private String goods_mnemonic;
    @Column(name = "keywords")
    private String keywords;
    /**
     * Three barcode columns are stored, but only middle_barcode has a getter.
     */
    @Column(name = "base_barcode")
    private String base_barcode;
    @Column(name = "middle_barcode")
    private String middle_barcode;
    @Column(name = "conversion_barcode")
    private String conversion_barcode;
    /**
     * field_1 to field_6 are stored but have no getters.
     */
    @Column(name = "field_1")
    private String field_1;
    @Column(name = "field_2")
    private String field_2;
    @Column(name = "field_3")
    private String field_3;
    @Column(name = "field_4")
    private String field_4;
    @Column(name = "field_5")
    private String field_5;
    @Column(name = "field_6")
    private String field_6;
    @Column(name = "category_id")
    private String category_id;
    @Column(name = "category_pnum")
    private String category_pnum;
    @Column(name = "brand_id")
    private String brand_id;
    @Column(name = "putaway")
    private String putaway;
    @Column(name = "order_num")
    private String order_num;
    @Column(name = "split_type")
    private String split_type;
    /**
     * base_units, middle_units and container_units each have a getter, as do base2middle_unit_rate
     * and conversion_number.
     */
    @Column(name = "base_units")
    private String base_units;
    @Column(name = "middle_units")
    private String middle_units;
    @Column(name = "container_units")
    private String container_units;
    @Column(name = "base2middle_unit_rate")
    private String base2middle_unit_rate;
    @Column(name = "conversion_number")
    private String conversion_number;

    /** 下单单位（未开多单位时为 base_units），不是同步来的列 */
    @Ignore
    private String order_units;

    public String getGoods_name() {
        return goods_name;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getOrder_units() {
        return order_units;
    }

    /**
     * Sets the value only on this object; save() leaves it out.
     */
    public void setOrder_units(String order_units) {
        this.order_units = order_units;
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

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public String getMiddle_barcode() {
        return middle_barcode;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getMin_order() {
        return min_order;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }
}

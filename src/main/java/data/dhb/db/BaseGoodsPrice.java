/*
 * A Sugar record holding one option's prices and barcodes for a goods item, with the same goods_id
 * column as base_goods. All values are text under @Column-pinned names and are read through
 * getters only.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Offline price row of one goods option (table base_goods_price).
 */
public class BaseGoodsPrice extends SugarRecord {

    @Column(name = "goods_id")
    private String goods_id;
    @Column(name = "price_id")
    private String price_id;
    @Column(name = "options_id")
    private String options_id;
    @Column(name = "options_name")
    private String options_name;
    /**
     * Several kinds of price are stored side by side as text, and callers choose which one to
     * parse.
     */
    @Column(name = "client_price")
    private String client_price;
    @Column(name = "type_price")
    private String type_price;
    @Column(name = "number_price")
    private String number_price;
    /**
     * Three option barcodes are stored; only options_barcode has a getter.
     */
    @Column(name = "options_barcode")
    private String options_barcode;
    @Column(name = "options_middle_barcode")
    private String options_middle_barcode;
    @Column(name = "options_big_barcode")
    private String options_big_barcode;
    /**
     * putaway and order_num have no getters.
     */
    @Column(name = "putaway")
    private String putaway;
    @Column(name = "order_num")
    private String order_num;
    /**
     * whole_price, middle_unit_whole_price and big_unit_whole_price each have their own getter.
     */
    @Column(name = "whole_price")
    private String whole_price;
    @Column(name = "middle_unit_whole_price")
    private String middle_unit_whole_price;
    @Column(name = "big_unit_whole_price")
    private String big_unit_whole_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price;
    }

    public String getBig_unit_whole_price() {
        return big_unit_whole_price;
    }

    public String getPrice_id() {
        return price_id;
    }

    public String getOptions_id() {
        return options_id;
    }

    public String getOptions_name() {
        return options_name;
    }

    public String getClient_price() {
        return client_price;
    }

    public String getType_price() {
        return type_price;
    }

    public String getNumber_price() {
        return number_price;
    }

    public String getOptions_barcode() {
        return options_barcode;
    }
}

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
    @Column(name = "options_barcode")
    private String options_barcode;
    @Column(name = "options_middle_barcode")
    private String options_middle_barcode;
    @Column(name = "options_big_barcode")
    private String options_big_barcode;
    @Column(name = "putaway")
    private String putaway;
    @Column(name = "order_num")
    private String order_num;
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
}

/*
 * All values are kept as text and never parsed here. Type, name, rate and whole price have setters
 * so a unit can be built in code; discount_price has no setter and keeps whatever parsing put
 * there.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * One sales unit of a goods: its type (base_units, middle_units, container_units), name, rate to
 * the base unit and price.
 */
public class MultiUnitsBean implements Serializable {

    /**
     * Holds keys such as "base_units" and "middle_units", the same keys
     * NGoodsDetailResult.getUnitName maps to a unit name.
     */
    private String units_type;
    private String units_name;
    /**
     * Kept as text. A rate of "12" means one of this unit counts as 12 base units, so it must be
     * parsed before multiplying.
     */
    private String rate_number;
    private String whole_price;
    /** 整件优惠价，没有时为空 */
    private String discount_price;

    public String getUnits_type() {
        return units_type;
    }

    public void setUnits_type(String units_type) {
        this.units_type = units_type;
    }

    public void setUnits_name(String units_name) {
        this.units_name = units_name;
    }

    public void setRate_number(String rate_number) {
        this.rate_number = rate_number;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getUnits_name() {
        return units_name;
    }

    public String getRate_number() {
        return rate_number;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }
}

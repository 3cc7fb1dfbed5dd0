package com.rs.dhb.goods.model;

/**
 * The limits a quantity field checks its input against: stock cap, minimum order, limit, the unit
 * chosen and the order unit with the chosen unit's rate to the base unit, double selling.
 */
public class SimpleEditItem {

    public double maxStock;
    public double minOrder;
    public double limitNumber;
    public double cvsNumber;
    public String chosenUnit;
    public String orderUnit;
    public String baseUnit;
    public String is_double_sell;
    public String goodsId;
    public String priceId;
    public boolean isMultiple;
}

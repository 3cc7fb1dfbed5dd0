package com.rs.dhb.goods.model;

/**
 * What a quantity editor enforces and shows for one cart line: order limits, units and the unit
 * prices reported back with a change.
 */
public class SimpleEditItem {

    public double maxStock;
    public double minOrder;
    public double limitNumber;
    public double cvsNumber;
    public String orderUnit;
    public String chosenUnit;
    public String baseUnit;
    public String unit;
    public String info;
    public String inputNumber;
    public String promotion_id;
    public String is_double_sell;
    public boolean isMultiple;
    public double dfPrice;
    public double middlePrice;
    public double bigPrice;
    public String zsNumber;
    public String zsUnit;
}

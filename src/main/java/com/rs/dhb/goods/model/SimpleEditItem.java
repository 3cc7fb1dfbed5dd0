/*
 * Plain holder of the limits and hints that a quantity input needs, filled field by field by its
 * caller. It has no logic, and every field is public and starts as 0, null or false until it is
 * set.
 */
package com.rs.dhb.goods.model;

/**
 * 数量输入框的限制和提示：库存、起订量、限购、单位换算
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
    public String is_double_sell;
    public String goodsId;
    public String priceId;
    public String promotion_id;
    public boolean isMultiple;
    /** 促销限购的商品 */
    public boolean isSaleLimit;
    /** 基本、中、大单位的价格 */
    public double dfPrice;
    public double middlePrice;
    public double bigPrice;
    /** 规格 id 和规格名，随数量回调带回 */
    public String zsNumber;
    public String zsUnit;
}

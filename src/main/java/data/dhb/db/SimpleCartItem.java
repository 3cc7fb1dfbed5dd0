/*
 * A Sugar record filled through setters only. Every value is a String, numbers and flags included,
 * and without @Column each column is named by Sugar after its field.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * A cart row kept on the device after an order is submitted (Sugar table simple_cart_item).
 */
public class SimpleCartItem extends SugarRecord {
    private String goodsId;
    private String optionsId;
    private String priceId;
    /**
     * number, and wholePrice below, stay text, so they must be parsed before any arithmetic.
     */
    private String number;
    private String units;
    private String wholePrice;
    /**
     * isSubmit, isSelected and isInvalid are text flags, so queries must compare them against
     * whatever strings the writers used.
     */
    private String isSubmit;
    private String isSelected;
    private String isInvalid;
    private String conversionNumber;
    private String hasStagePrice;
    /**
     * accountId lets a query keep one account's rows apart from another's.
     */
    private String accountId;
    private String stgPrice;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setConversionNumber(String conversionNumber) {
        this.conversionNumber = conversionNumber;
    }

    public void setHasStagePrice(String hasStagePrice) {
        this.hasStagePrice = hasStagePrice;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setStgPrice(String stgPrice) {
        this.stgPrice = stgPrice;
    }
}

/*
 * Each constant keeps a fixed lowercase word, set once in the constructor and returned unchanged
 * by getDesc.
 */
package com.rs.dhb.shoppingcar.model;

/**
 * How an order group reaches free freight: by amount, by quantity or by weight (free_type of
 * getFreight's split orders).
 */
public enum FreightType {
    PRICE("price"), COUNT("count"), WEIGHT("weight");

    private final String desc;

    FreightType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

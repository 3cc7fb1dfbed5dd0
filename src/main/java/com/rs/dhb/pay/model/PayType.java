/*
 * Pairs each pay screen kind with the lowercase code sent as the "type" extra.
 */
package com.rs.dhb.pay.model;

/**
 * What a pay screen pays: a recharge of the balance ("cz") or an order ("pay").
 */
public enum PayType {
    CZ("cz"), PAY("pay");

    private final String name;

    PayType(String name) {
        this.name = name;
    }

    /**
     * Differs from name(): PayType.CZ.name() is "CZ" while getName() is "cz".
     */
    public String getName() {
        return name;
    }
}

package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * Goods options answer of the older cart; the check data still carries its order rows.
 */
public class OOptionsResult {

    public static class GoodsOrder implements Serializable {
    }
}

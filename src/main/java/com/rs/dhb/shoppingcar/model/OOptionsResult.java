package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * Options reply of the old cart generation; the submit check's data lists its goods rows.
 */
public class OOptionsResult implements Serializable {

    /** One goods row of the old cart. */
    public static class GoodsOrder implements Serializable {
    }
}

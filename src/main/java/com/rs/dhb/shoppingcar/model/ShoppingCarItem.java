package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * A cart row of the older cart, as the check data may still carry it.
 */
public class ShoppingCarItem implements Serializable {
}

package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * One line of the old cart generation, listed in the submit check's data (list1).
 */
public class ShoppingCarItem implements Serializable {
}

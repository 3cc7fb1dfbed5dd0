package com.rs.dhb.goods.model;

/**
 * Posted when the stored cart data (count, totals) changes.
 */
public class EventCartInfo {
}

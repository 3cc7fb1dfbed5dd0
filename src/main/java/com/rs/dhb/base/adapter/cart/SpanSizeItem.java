/*
 * Implemented by a row that reports how many grid columns it takes.
 */
package com.rs.dhb.base.adapter.cart;

/**
 * A row that takes a given number of columns in a grid.
 */
public interface SpanSizeItem {
    int getSpanSize();
}

/*
 * Implemented by a row that says whether it spans every column of a staggered grid.
 */
package com.rs.dhb.base.adapter.cart;

/**
 * A row that may take the whole width of a staggered grid.
 */
public interface FullSpanItem {
    boolean isFullSpan();
}

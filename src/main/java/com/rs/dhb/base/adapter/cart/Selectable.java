/*
 * Reports whether an object can currently be selected.
 */
package com.rs.dhb.base.adapter.cart;

public interface Selectable {
    boolean isSelectable();
}

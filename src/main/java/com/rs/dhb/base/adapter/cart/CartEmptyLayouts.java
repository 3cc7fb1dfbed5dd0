/*
 * Supplies layout resources for an empty cart, an empty unavailable-goods list and an empty state.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.annotation.LayoutRes;

public interface CartEmptyLayouts {

    @LayoutRes
    int getEmptyLayoutRes();

    @LayoutRes
    int getUnableEmptyLayoutRes();

    @LayoutRes
    int getEmptyStateLayoutRes();

}

/*
 * Fixed empty layouts for the cart. The general empty layout and the empty-state layout both
 * return cart_no_goods_layout.
 */
package com.rs.dhb.base.adapter.cart;

import com.rs.dhb.R;

class DefaultCartEmptyLayouts implements CartEmptyLayouts {

    @Override
    public int getEmptyLayoutRes() {
        return R.layout.cart_no_goods_layout;
    }

    @Override
    public int getUnableEmptyLayoutRes() {
        return R.layout.cart_unable_no_goods_layout;
    }

    @Override
    public int getEmptyStateLayoutRes() {
        return R.layout.cart_no_goods_layout;
    }
}

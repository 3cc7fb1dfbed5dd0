/*
 * Cart row for an empty list of goods that can't be ordered. It binds nothing and registers no
 * clickable view.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;

/**
 * The empty list of goods that can't be ordered.
 */
public class EmptyUnableGoodsHolder extends BaseCartViewHolder {

    public EmptyUnableGoodsHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Cart row for an empty cart. Only the empty view is passed to setViewClickable, and no item data
 * is bound.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;

/**
 * The empty cart: its button goes shopping on the home tab.
 */
public class EmptyGoodsHolder extends BaseCartViewHolder {

    public EmptyGoodsHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.empty, true);
    }
}

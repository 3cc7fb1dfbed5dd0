/*
 * Cart head row above the goods that can no longer be bought. Only its delete_invalid view is
 * registered through setViewClickable, and nothing is bound.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;

/**
 * Head of the goods that can no longer be bought: clears them all.
 */
public class InvalidGoodsHeadHolder extends BaseCartViewHolder {

    public InvalidGoodsHeadHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.delete_invalid, true);
    }
}

/*
 * Cart row for one option of a goods. It adds nothing to GoodsHolder, so its binding and clickable
 * views are the same.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;


/**
 * One option of a goods with options, under its multi-spec head.
 */
public class MultiSpecHolder extends GoodsHolder {

    public MultiSpecHolder(View itemView) {
        super(itemView);
    }
}

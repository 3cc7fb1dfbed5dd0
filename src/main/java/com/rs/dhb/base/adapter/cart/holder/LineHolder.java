/*
 * Cart divider row between groups. It binds no data and registers no clickable view.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;

/**
 * A divider between groups.
 */
public class LineHolder extends BaseCartViewHolder {

    public LineHolder(View itemView) {
        super(itemView);
    }
}

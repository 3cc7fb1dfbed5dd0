/*
 * Draws the support library's default divider between rows of a vertically laid out RecyclerView.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表行之间的分隔线
 */
public class DividerGridItemDecoration extends DividerItemDecoration {

    public DividerGridItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}

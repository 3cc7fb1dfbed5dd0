/*
 * A grid decoration that sets the same pixel margin on all four sides of every cell.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：每个格子四周留出给定的像素
 */
public class HomeBrandGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HomeBrandGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both neighbours add their margin, so cells end up 2 * space apart and the outer edge
        // keeps one space.
        outRect.set(space, space, space, space);
    }
}

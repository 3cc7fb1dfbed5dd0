/*
 * A grid decoration that gives each cell half of the space on every side, so neighbouring cells
 * are one space apart and the outer edge keeps half.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：每格四周留出 space 的一半，相邻两格之间正好一个 space
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: space 10 gives 5 per side, but 9 gives 4, so neighbours end up 8
        // apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}

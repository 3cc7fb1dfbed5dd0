/*
 * A RecyclerView decoration that gives every cell the same margin of 4 dp converted to pixels on
 * all four sides.
 */
package com.rs.dhb.view.other;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An even gap around each cell of a goods grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public GridItemDecoration(Context context) {
        // The dp value is converted and truncated, e.g. density 2.0 gives 8 px and 1.5 gives 6 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}

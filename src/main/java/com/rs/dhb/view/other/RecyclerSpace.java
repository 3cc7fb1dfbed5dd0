/*
 * An item decoration that leaves an equal empty margin on all four sides of every item, given in
 * pixels when it is built.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距；color 为 -1 时不画颜色，只留空
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerSpace(int space, int color, int orientation) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With margins on all sides, neighbouring items sit 2 * space apart.
        outRect.set(space, space, space, space);
    }
}

/*
 * A RecyclerView decoration that puts a solid band of one colour under every item. The Builder
 * gathers a colour and a thickness read from a dimension resource, then passes itself to the
 * private constructor. getItemOffsets reserves the band below each item, and onDraw fills that
 * reserved space, so the two must use the same size.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项下方的横线，颜色和粗细由 Builder 给出
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        // The size is clamped to at least 1 px, so a band is still reserved and drawn when
        // sizeResId was never called (size 0) or the dimension resolves to 0.
        size = Math.max(1, builder.size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so items are pushed apart by size px and the first item
        // gets no gap above it.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge and spans its left to right, which
            // is exactly the strip reserved by getItemOffsets; the last visible child gets a band
            // too.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Resolves the resource to whole pixels right away through the Builder's context, so a
         * later build() uses that pixel value.
         */
        public Builder sizeResId(int sizeResId) {
            this.size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

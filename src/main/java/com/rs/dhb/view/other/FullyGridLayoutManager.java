/*
 * A grid layout manager that sizes itself from its children, so a RecyclerView using it can wrap
 * its content. onMeasure goes through every item and has measureItem measure each one into the
 * shared measuredSize array. Along the layout direction it adds one measured size per group of
 * spanCount items; across it, it takes the first item's size. A dimension whose spec is EXACTLY
 * ignores that sum and uses the size the spec gives.
 */
package com.rs.dhb.view.other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;

/**
 * 按子项的测量结果计算自身尺寸的 GridLayoutManager
 */
public class FullyGridLayoutManager extends DHBGridLayoutManager {

    /**
     * Scratch slots reused for every item: [0] holds width and [1] holds height, margins included.
     * If measureItem fails, the previous item's values stay and are counted again.
     */
    private int[] measuredSize = new int[2];
    private Context context;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // 保存查看尺寸
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // 获取数据总数和spanCount
        int count = getItemCount();
        int spanCount = getSpanCount();

        for (int i = 0; i < count; i++) {
            // 可简化
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // Horizontal orientation (0) adds one width per span group and takes the height from the
            // first item; otherwise one height is added per span group and the width is taken from
            // the first item.
            if (getOrientation() == 0) {
                // Only the first item of each group adds to the sum. With spanCount 3 and 7 items
                // in vertical mode, items 0, 3 and 6 add their heights, giving three rows.
                if (i % spanCount == 0) {
                    width += measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height += measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // Under AT_MOST or UNSPECIFIED the summed content size is used as is, even when it is
        // larger than the AT_MOST size.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width, height);
    }

    // 测量每个item，为了简化，item均放入0，下标返回测量后宽、高
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] wh) {
        if (position < getItemCount()) {
            try {
                // The position argument only gates on the item count. The view measured is always
                // the one for position 0, so every item reports that item's size.
                View item = recycler.getViewForPosition(0);
                if (item != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                    item.measure(childWidthSpec, childHeightSpec);

                    // 计算尺寸包含边距
                    wh[0] = item.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    wh[1] = item.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

                    // The view goes back to the recycler so the real layout pass can bind and
                    // reuse it.
                    recycler.recycleView(item);// 测量完后回收该view
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

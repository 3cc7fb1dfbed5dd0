/*
 * Replaces the parent's height limit when measuring, so every group and child row is laid out and
 * none of them scroll inside the list.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that takes the height of all its rows, for lists placed inside another list.
 */
public class RealHeightExpandListView extends ExpandableListView {

    public RealHeightExpandListView(Context context) {
        super(context);
    }

    public RealHeightExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec makes the list add up its rows' heights. The size is shifted right so
        // that it fits below the two mode bits a MeasureSpec keeps at the top.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

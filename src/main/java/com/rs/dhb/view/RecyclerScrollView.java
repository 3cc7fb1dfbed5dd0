/*
 * A plain ScrollView with only the XML-inflation constructor; it adds no behaviour of its own.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the goods detail, holding lists that take their full height.
 */
public class RecyclerScrollView extends ScrollView {

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

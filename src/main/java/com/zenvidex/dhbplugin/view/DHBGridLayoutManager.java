/*
 * A GridLayoutManager with nothing added; both constructors pass their arguments straight through,
 * so it behaves like the base class.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DHBGridLayoutManager extends GridLayoutManager {

    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DHBGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

/*
 * A LinearLayoutManager with nothing added; both constructors hand their arguments straight to the
 * base class.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class DHBLinearLayoutManager extends LinearLayoutManager {

    public DHBLinearLayoutManager(Context context) {
        super(context);
    }

    public DHBLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

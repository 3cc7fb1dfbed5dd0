package com.lcodecore.tkrefreshlayout.header;

/*
 * Stand-in for tkrefreshlayout's pull header (not served by any registry); the stand-in layout
 * shows SwipeRefreshLayout's own spinner instead.
 */

import android.content.Context;
import android.view.View;

public class SinaRefreshView extends View {

    public SinaRefreshView(Context context) {
        super(context);
    }
}

package com.lcodecore.tkrefreshlayout.header;

/* Stand-in for the twinkling refresh layout's pull header (see TwinklingRefreshLayout). */

import android.content.Context;
import android.widget.FrameLayout;

public class SinaRefreshView extends FrameLayout {

    public SinaRefreshView(Context context) {
        super(context);
    }
}

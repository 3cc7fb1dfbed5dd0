package com.lcodecore.tkrefreshlayout.footer;

/* Stand-in for the twinkling refresh layout's load-more footer (see TwinklingRefreshLayout). */

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
    }
}

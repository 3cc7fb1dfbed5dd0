package com.lcodecore.tkrefreshlayout.footer;

/*
 * Stand-in for tkrefreshlayout's load-more footer (not served by any registry).
 */

import android.content.Context;
import android.view.View;

public class LoadingView extends View {

    public LoadingView(Context context) {
        super(context);
    }
}

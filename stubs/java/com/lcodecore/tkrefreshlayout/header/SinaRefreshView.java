// Stand-in for tkrefreshlayout's header view: an empty view, SwipeRefreshLayout draws the spinner.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.View;

public class SinaRefreshView extends View {

    public SinaRefreshView(Context context) {
        super(context);
    }
}

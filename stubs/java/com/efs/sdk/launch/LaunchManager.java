// Stand-in for the launch-trace SDK: start-up trace points are not recorded.
package com.efs.sdk.launch;

import android.content.Context;

public class LaunchManager {
    public static void onTraceApp(Context context, String point, boolean start) {
    }
}

// Stand-in for the Umeng common SDK: there is no analytics or push service to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}

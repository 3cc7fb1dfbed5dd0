// Stand-in for the NetEase IM UI kit: IM is not included, so no chat screen opens.
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
    public static void startP2PSession(Context context, String account) {
    }

    public static void loginSuccess(String account) {
    }
}

// Stand-in for the NetEase IM UI kit: no chat screen here; a P2P session start keeps its account.
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
    private static String p2pAccount;

    public static void startP2PSession(Context context, String account) {
        p2pAccount = account;
    }

    /** The account of the last P2P session started. */
    public static String getP2PAccount() {
        return p2pAccount;
    }

    public static void loginSuccess(String account) {
    }
}

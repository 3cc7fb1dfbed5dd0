// Stand-in for the NetEase IM UI kit: there are no chat screens to use the client type.
package com.netease.nim.uikit.common.activity;

public class UI {
    public static void setClientType(int type) {
    }
}

// Stand-in for the NetEase IM SDK: message counts.
package com.netease.nimlib.sdk.msg;

public interface MsgService {
    int getTotalUnreadCount();
}

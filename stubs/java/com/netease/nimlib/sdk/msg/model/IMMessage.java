// Stand-in for the NetEase IM SDK: an IM message.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}

// Stand-in for the NetEase IM SDK: login state of the IM client.
package com.netease.nimlib.sdk;

/**
 * The SDK's enum has more states; in this stub only these two ever occur.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED
}

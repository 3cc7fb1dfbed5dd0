// Stand-in for the NetEase IM SDK: a pending IM request that answers the callback set on it.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

// Stand-in for the X5 web view SDK: its value callback is the system WebView's one.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

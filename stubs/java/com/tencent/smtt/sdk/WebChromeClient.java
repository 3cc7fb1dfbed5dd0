// Stand-in for the X5 web view SDK: the browser-side client, called by the system WebView through
// com.tencent.smtt.sdk.WebView. The defaults do what the system client's do.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {

    /** The chooser's parameters (accept types and capture); the app reads none of them. */
    public static class FileChooserParams {
    }

    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    /** The chooser of older engines; without an override the page gets no file. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // The WebView in this stub never calls this; of the file choosers, only onShowFileChooser
        // is routed from the system client.
        callback.onReceiveValue(null);
    }
}

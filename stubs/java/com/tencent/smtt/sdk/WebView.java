// Stand-in for the X5 web view SDK (not served by any registry): the X5 WebView is a FrameLayout
// around the engine's view; here that view is the system android.webkit.WebView, and the X5 clients
// are handed on to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        view.loadUrl(url, headers);
    }

    public void reload() {
        view.reload();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        view.evaluateJavascript(script, callback);
    }

    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, WebResourceRequest request,
                                        android.webkit.WebResourceError error) {
                // The system error's code and description are dropped, and the client gets an
                // empty error. Because the system client's onReceivedError is overridden here, its
                // default never calls the errorCode form, which it would otherwise call for
                // main-frame errors.
                client.onReceivedError(WebView.this, wrap(request),
                        new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                        });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView v, WebResourceRequest request,
                                            WebResourceResponse response) {
                client.onReceivedHttpError(WebView.this, wrap(request),
                        new com.tencent.smtt.export.external.interfaces.WebResourceResponse(response));
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, WebResourceRequest request) {
                // In this stub only the URL string reaches the client, and the request's method,
                // headers and frame flag are dropped; a true answer still cancels the load, as in
                // the system WebView.
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView v, WebResourceRequest request) {
                return client.shouldInterceptRequest(WebView.this, wrap(request));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new com.tencent.smtt.export.external.interfaces.ConsoleMessage() {
                    @Override
                    public String message() {
                        return message.message();
                    }

                    @Override
                    public android.webkit.ConsoleMessage.MessageLevel messageLevel() {
                        return message.messageLevel();
                    }
                });
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, final android.webkit.ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // callback::onReceiveValue turns the system callback into the X5 ValueCallback.
                // The system's accept types and capture flag are dropped, because the client
                // always gets an empty FileChooserParams.
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue,
                        new WebChromeClient.FileChooserParams());
            }
        });
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(final WebResourceRequest request) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }
        };
    }
}

/*
 * Shows a web page in a full-screen WebView built in code, with JavaScript on. It loads the url
 * extra, or the adUrl extra when url is absent.
 */
package com.rs.dhb.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 网页：打开 url（或 adUrl）指向的 H5 页面
 */
public class CommonWebViewActivity extends DHBActivity {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("adUrl"));
    }
}

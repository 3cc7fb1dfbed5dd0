/*
 * Robolectric tests of the web home tab for an account configured for it. They read the address
 * the tab's WebView loaded, call the page's "android" bridge through RegisterPageTest.callBridge,
 * and feed the WebViewClient requests built by request. From these they check which activity the
 * app starts and what the WebView loads.
 */
package com.rs.dhb;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.activity.H5HomeFragment;
import com.rs.dhb.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5HomeTest {

    /** For an account whose config asks for the H5 home, the home tab loads it with the session; a jumpTo from the page opens the screen its route names. */
    @Test
    public void h5HomeLoadsItsAddressAndOpensThePagesRoute() throws Exception {
        // Account 13800000007 is the one whose config picks H5HomeFragment for the "home" tag.
        HomeActivity home = AppRule.signInToHome("13800000007");
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(tab instanceof H5HomeFragment);
        // The WebView is the first child of the web_view container, not web_view itself.
        WebView web = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_view)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked. It must carry the device token as skey, with
        // isMoreSupplier=F and platform=android, and anything may follow.
        assertTrue(url, url.startsWith(C.H5Url + "/mobile-index/?skey=" + AppUtils.deviceToken + "&isMoreSupplier=F&platform=android"));

        RegisterPageTest.callBridge(web, "android", "jumpTo",
                "{\"type\":\"goods_list\",\"data\":{\"title\":\"饮料\",\"category_id\":\"11\"}}");
        // The page's "data" object supplies the extras: category_id 11 and title 饮料 reach
        // GoodsListActivity unchanged.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("11", list.getStringExtra("category_id"));
        assertEquals("饮料", list.getStringExtra("title"));
    }

    /** A link to another site opens outside, not in the page that holds the native bridge; the site's own links stay in it. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheBridgedPage() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000007");
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home");
        WebView web = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_view)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String start = shadowOf(web).getLastLoadedUrl();

        // Returning true means the WebView does not load the link itself. An ACTION_VIEW intent
        // with the same address is started instead.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example/page")));
        Intent outside = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());
        // An unchanged last URL shows the foreign page never entered the WebView.
        assertEquals(start, shadowOf(web).getLastLoadedUrl());

        // The return value is not checked here. The test checks only that a C.H5Url address ends
        // up loaded in the same WebView.
        client.shouldOverrideUrlLoading(web, request(C.H5Url + "/goods-detail/?id=1001"));
        assertEquals(C.H5Url + "/goods-detail/?id=1001", shadowOf(web).getLastLoadedUrl());
    }

    private static WebResourceRequest request(String url) {
        // The request acts like a user tap on a main-frame GET with no redirect and no headers.
        // Only getUrl differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

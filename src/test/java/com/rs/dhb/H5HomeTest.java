/*
 * Signs in with an account whose config chooses the H5 home and checks the web page that the home
 * tab loads. It then calls the page's jumpTo bridge method and checks that the home activity
 * starts the goods list with the route's data.
 */
package com.rs.dhb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.activity.H5HomeFragment;
import com.rs.dhb.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5HomeTest {

    /** For an account whose config asks for the H5 home, the home tab loads it with the session; a jumpTo from the page opens the screen its route names. */
    @Test
    public void h5HomeLoadsItsAddressAndOpensThePagesRoute() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000007");
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(tab instanceof H5HomeFragment);
        // The WebView is the first child of the web_view container, so the fragment adds it in
        // code rather than through the layout.
        WebView web = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_view)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the start of the URL is fixed, so the session token, the single supplier flag and
        // the platform are checked while later parameters may vary.
        assertTrue(url, url.startsWith(C.H5Url + "/mobile-index/?skey=" + AppUtils.deviceToken + "&isMoreSupplier=F&platform=android"));

        // The JSON names the goods_list route; its title and category_id are expected to arrive as
        // extras of the same names.
        RegisterPageTest.callBridge(web, "android", "jumpTo",
                "{\"type\":\"goods_list\",\"data\":{\"title\":\"饮料\",\"category_id\":\"11\"}}");
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("11", list.getStringExtra("category_id"));
        assertEquals("饮料", list.getStringExtra("title"));
    }
}

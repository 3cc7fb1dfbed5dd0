/*
 * Checks switching between the home screen's bottom tabs. A client reaches the me tab, while a
 * visitor account tapping the cart tab is stopped by a sign in dialog and the cart fragment is
 * never created.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void meTabShowsMeFragment() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        home.findViewById(R.id.home_me).performClick();
        // The fragment is added after the click, so the test waits for it before checking its
        // visibility.
        AppRule.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("me") != null);
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("me");
        assertTrue(me instanceof MeFragment);
        assertTrue(me.isVisible());
        assertTrue(home.findViewById(R.id.home_me).isSelected());
        assertFalse(home.findViewById(R.id.home_goods).isSelected());
    }

    @Test
    public void visitorTappingTheCartTabIsAskedToSignIn() throws Exception {
        // guest01 signs in as a visitor, for whom the cart tab is closed.
        HomeActivity home = AppRule.signInToHome("guest01");
        home.findViewById(R.id.home_cart).performClick();
        // The dialog is read without waiting because the click opens it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.visitor_tips),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The cart tab is not selected and no fragment is tagged cart, so the tab did not switch.
        assertFalse(home.findViewById(R.id.home_cart).isSelected());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("cart"));
    }
}

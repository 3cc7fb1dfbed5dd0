/*
 * Checks the first-start flow. On the first launch the manifest's launcher starts WelcomeActivity,
 * whose guide pager has four pages and one dot per page, and its open button starts LoginActivity.
 * A second launch in the same test goes straight to LoginActivity, so the launcher must remember
 * that the guide was completed. startApp is also used by StartApp.
 */
package com.rs.dhb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The manifest's launcher, resolved as the system resolves it. */
    @SuppressWarnings("unchecked")
    static Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest, so the
        // test follows manifest changes without naming the class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return AppRule.open((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
    }

    @Test
    public void firstStartShowsTheGuideThenLogin_laterStartsGoStraightToLogin() throws Exception {
        Intent guide = AppRule.nextStarted(startApp());
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeActivity welcome = AppRule.open(WelcomeActivity.class, guide);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        ViewGroup dots = welcome.findViewById(R.id.lay_page);
        assertEquals(4, pager.getAdapter().getCount());
        // Moving to the last page (index 3 of 4) must select the fourth dot and clear the first.
        pager.setCurrentItem(3);
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // The open button is looked up through the pager, since it sits on one of the pages.
        pager.findViewById(R.id.btn_open).performClick();
        assertEquals(LoginActivity.class.getName(), AppRule.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // This launch comes after the guide was completed, so it expects LoginActivity in place of
        // WelcomeActivity.
        Intent second = AppRule.nextStarted(startApp());
        assertEquals(LoginActivity.class.getName(), second.getComponent().getClassName());
    }
}

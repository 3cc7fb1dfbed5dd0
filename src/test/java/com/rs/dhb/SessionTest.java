/*
 * Checks that HomeActivity does not stay open without a usable session. With no sign-in it starts
 * LoginActivity and finishes. With a device token that the server treats as ended (answer 119), it
 * also clears AppUtils.deviceToken before going to LoginActivity and finishing.
 */
package com.rs.dhb;

import android.content.Intent;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A home opened without a session is sent to login before any request; an ended session (119) likewise. */
    @Test
    public void homeWithoutAValidSessionGoesBackToLogin() throws Exception {
        AppRule.pointAppAtServer();
        AppRule.open(LoginActivity.class, new Intent());

        HomeActivity noSession = AppRule.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(LoginActivity.class.getName(), AppRule.nextStarted(noSession).getComponent().getClassName());
        assertTrue(noSession.isFinishing());
        // Drains every further started intent, so the next part reads only what the second home
        // starts. Each blocked request starts login again.
        while (shadowOf(noSession).getNextStartedActivity() != null) {
            // both blocked requests (login log and config) go to login
        }

        // A token is set without signing in, so the home's requests reach the server, which
        // answers that the session has ended.
        AppUtils.deviceToken = "ended-session";
        HomeActivity ended = AppRule.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(LoginActivity.class.getName(), AppRule.nextStarted(ended).getComponent().getClassName());
        assertNull(AppUtils.deviceToken);
        assertTrue(ended.isFinishing());
    }
}

/*
 * Checks the login screen against the test server: client and manager accounts reach their homes,
 * a wrong password shows the server's message, and the screen's own checks refuse bad input. Each
 * test points the app at the server and opens a fresh login screen first.
 */
package com.rs.dhb;

import android.content.Intent;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rs.dhb.manager.home.activity.MHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new login screen is opened before every test.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        AppRule.pointAppAtServer();
        // Both statics are cleared so the waits below only pass once a value from this test's sign
        // in has loaded.
        DhbApplication.appConfig = null;
        MHomeActivity.managerSystemInfo = null;
        login = AppRule.open(LoginActivity.class, new Intent());
    }

    @Test
    public void clientSignsInToHomeWhichLoadsItsConfig() throws Exception {
        AppRule.submitLogin(login, "13800000001", "123456", true);
        // The sign in only starts the home intent; the test then opens it itself.
        Intent home = AppRule.nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(AppUtils.deviceToken);
        // The session token is stored under p_skey, and the account name is stored so the screen
        // can fill it in next time.
        assertEquals(AppUtils.deviceToken, LocalStore.getString(login, "p_skey"));
        assertEquals("13800000001", LocalStore.getString(login, "LoginActivitynameFirst"));

        final HomeActivity activity = AppRule.open(HomeActivity.class, home);
        AppRule.idleUntil(() -> DhbApplication.appConfig != null && AppUtils.isLoggedIn);
        assertEquals("示例商贸有限公司", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());

        // A login screen opened later fills the user name with the last account.
        LoginActivity again = AppRule.open(LoginActivity.class, new Intent());
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.edt_username)).getText().toString());
    }

    @Test
    public void managerSignsInToManagerHomeWhichLoadsItsConfig() throws Exception {
        AppRule.submitLogin(login, "admin01", "123456", true);
        Intent home = AppRule.nextStarted(login);
        assertEquals(MHomeActivity.class.getName(), home.getComponent().getClassName());
        // A manager's key is stored under p_mskey and equals AppUtils.deviceId, not deviceToken.
        assertEquals(AppUtils.deviceId, LocalStore.getString(login, "p_mskey"));

        MHomeActivity activity = AppRule.open(MHomeActivity.class, home);
        // managerSystemInfo is filled by the manager home once its config loads; the title must
        // show its system name.
        AppRule.idleUntil(() -> MHomeActivity.managerSystemInfo != null);
        assertEquals(MHomeActivity.managerSystemInfo.getSystem_name(),
                ((TextView) activity.findViewById(R.id.m_home_title)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppRule.submitLogin(login, "13800000001", "654321", true);
        // The message is shown in the tips view and not as a toast, and the screen stays open.
        AppRule.idleUntil(() -> AppRule.visible(login, R.id.tips));
        assertEquals("账号或密码错误", ((TextView) login.findViewById(R.id.tips)).getText().toString());
        assertNull(AppUtils.deviceToken);
        assertFalse(login.isFinishing());
    }

    @Test
    public void screenRefusesAnUntickedPrivacyBoxAndAnEmptyField() throws Exception {
        // An unticked privacy box is refused before any request, so the toast can be read at once.
        AppRule.submitLogin(login, "13800000001", "123456", false);
        assertEquals(login.getString(R.string.string_login_private), ShadowToast.getTextOfLatestToast());

        AppRule.submitLogin(login, "13800000001", "", true);
        // The empty password is only reported after a wait, so that check is not made at once on
        // the click.
        AppRule.idleUntil(() -> login.getString(R.string.qingshuru_ht9).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppUtils.deviceToken == null && !login.isFinishing());
    }
}

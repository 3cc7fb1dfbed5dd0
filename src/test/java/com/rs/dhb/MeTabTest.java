/*
 * Opens the me tab for a client and checks its profile numbers, logout, the switch to a manager
 * account and the store notice. openMeTab waits until the account name from the server is shown,
 * so every test starts from a loaded profile.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.StoreActivity;
import com.rs.dhb.view.CodeInputDialog;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.dhb.manager.home.activity.MHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Signs in, taps the me tab and returns once the profile has loaded.
     */
    private HomeActivity openMeTab() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        home.findViewById(R.id.home_me).performClick();
        AppRule.idleUntil(() -> home.findViewById(R.id.me_user_account) != null
                && "示例客户".equals(text(home, R.id.me_user_account)));
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheServersProfileAndLogoutReturnsToLogin() throws Exception {
        HomeActivity home = openMeTab();
        assertEquals("1230.50", text(home, R.id.me_ready_money_tv));
        assertEquals("3", text(home, R.id.tv_discounts_count));
        assertEquals("2", text(home, R.id.tv_red_pack_count));

        home.findViewById(R.id.check_account_btn).performClick();
        // dialog_right is the confirming button; after it the app starts the login screen,
        // finishes the home and removes the stored token.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(), AppRule.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(LocalStore.getString(home, "p_skey"));
    }

    @Test
    public void switchToManagerRefusesAWrongPasswordThenOpensTheManagerHome() throws Exception {
        HomeActivity home = openMeTab();
        assertTrue(AppRule.visible(home, R.id.me_switch));
        home.findViewById(R.id.me_switch).performClick();
        // The switch opens a code input dialog in which the manager password is entered.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CodeInputDialog);

        ((EditText) dialog.findViewById(R.id.code_input_edit)).setText("000000");
        dialog.findViewById(R.id.code_input_ok).performClick();
        // A wrong password is refused by the server with a toast; the dialog stays and no activity
        // is started.
        AppRule.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.code_input_edit)).setText("123456");
        dialog.findViewById(R.id.code_input_ok).performClick();
        Intent manager = AppRule.nextStarted(home);
        assertEquals(MHomeActivity.class.getName(), manager.getComponent().getClassName());
        // The manager key arrives as an extra and is also stored under p_mskey.
        assertEquals(manager.getStringExtra("p_mskey"), LocalStore.getString(home, "p_mskey"));
        // Cleared so the wait below stands for this manager home's load and not an earlier one.
        MHomeActivity.managerSystemInfo = null;
        AppRule.open(MHomeActivity.class, manager);
        AppRule.idleUntil(() -> MHomeActivity.managerSystemInfo != null);
        // Once the manager home has loaded, deviceId holds the key it was started with.
        assertEquals(manager.getStringExtra("p_mskey"), AppUtils.deviceId);
    }

    /** Five days left: the server's notice shows first, and its OK still opens the store. */
    @Test
    public void storeNearItsExpiryShowsTheNoticeBeforeOpening() throws Exception {
        HomeActivity home = openMeTab();
        // With five days left the shop button shows a notice first instead of opening the store.
        home.findViewById(R.id.iv_shop).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的店铺还有5天到期，请及时续费", ((TextView) notice.findViewById(R.id.dialog_content)).getText().toString());
        // Nothing has started yet, so the notice's OK is the only path to the store.
        assertNull(shadowOf(home).getNextStartedActivity());
        notice.findViewById(R.id.dialog_right).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("https://shop.example/store?company_id=214007&from=android", store.getStringExtra("adUrl"));
    }
}

package com.rs.dhb;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.SetNewPasswordActivity;
import com.rs.dhb.login.model.PasswordResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordTest {

    /** The new password opens login with the account filled in, signs in, and the old one is refused. */
    @Test
    public void newPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        // reached from login's "forgot password"
        AppRule.pointAppAtServer();
        AppRule.open(LoginActivity.class, new Intent());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPasswordActivity.class);
        intent.putExtra("phone", new PasswordResult.Accounts("13800000006", "改密客户"));
        SetNewPasswordActivity screen = AppRule.open(SetNewPasswordActivity.class, intent);
        ((EditText) screen.findViewById(R.id.edt_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.edt_confirm_password)).setText("654321");
        screen.findViewById(R.id.btn_confirm).performClick();

        Intent toLogin = AppRule.nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = AppRule.open(LoginActivity.class, toLogin);
        assertEquals("138 0000 0006", ((TextView) login.findViewById(R.id.edt_username)).getText().toString());

        AppRule.submitLogin(login, "13800000006", "123456", true);
        AppRule.idleUntil(() -> AppRule.visible(login, R.id.tips));
        assertNull(AppUtils.deviceToken);

        AppRule.submitLogin(login, "13800000006", "654321", false);
        assertEquals(HomeActivity.class.getName(), AppRule.nextStarted(login).getComponent().getClassName());
    }
}

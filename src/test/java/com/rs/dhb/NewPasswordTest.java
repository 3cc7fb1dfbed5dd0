/*
 * Walks through a password reset against the test server, from the find password screen to signing
 * in. A code is requested for the mobile number, a wrong code is refused, and the right one, read
 * from the server's state, opens the new password screen. The new password then signs in while the
 * old one is refused.
 */
package com.rs.dhb;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.FindPasswordActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.SetNewPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordTest {

    /** Forgot password: a code for the mobile, a wrong one refused, the right one opens the new password screen; the new password signs in and the old one is refused. */
    @Test
    public void newPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        AppRule.pointAppAtServer();
        LoginActivity start = AppRule.open(LoginActivity.class, new Intent());
        start.findViewById(R.id.tv_forget_password).performClick();
        FindPasswordActivity find = AppRule.open(FindPasswordActivity.class, AppRule.nextStarted(start));
        EditText phone = find.findViewById(R.id.edt_phone);
        // Ten digits, so the screen refuses the number itself with the C.INPUTRIGHTPHONENUM toast
        // and sends no code.
        phone.setText("1380000000");
        find.findViewById(R.id.btn_send_code).performClick();
        assertEquals(C.INPUTRIGHTPHONENUM, ShadowToast.getTextOfLatestToast());

        phone.setText("13800000006");
        find.findViewById(R.id.btn_send_code).performClick();
        AppRule.idleUntil(() -> find.getString(R.string.yanzhengmayifasong).equals(ShadowToast.getTextOfLatestToast()));
        // The code sent is read from the server's state; the wrong one is either 654321 or 123456,
        // whichever differs from it.
        String code = AppRule.serverState("find_password").get("13800000006").getAsString();
        ((EditText) find.findViewById(R.id.edt_code)).setText(code.equals("123456") ? "654321" : "123456");
        find.findViewById(R.id.btn_next).performClick();
        AppRule.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing has been started, so the wrong code kept the user on this screen.
        assertNull(shadowOf(find).peekNextStartedActivity());

        ((EditText) find.findViewById(R.id.edt_code)).setText(code);
        find.findViewById(R.id.btn_next).performClick();
        // The new password screen shows the mobile number that the code was sent to.
        SetNewPasswordActivity screen = AppRule.open(SetNewPasswordActivity.class, AppRule.nextStarted(find));
        assertEquals("13800000006", ((TextView) screen.findViewById(R.id.phone_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.edt_confirm_password)).setText("654321");
        screen.findViewById(R.id.btn_confirm).performClick();

        Intent toLogin = AppRule.nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = AppRule.open(LoginActivity.class, toLogin);
        // The login screen fills in the reset number grouped as 3, 4 and 4 digits.
        assertEquals("138 0000 0006", ((TextView) login.findViewById(R.id.edt_username)).getText().toString());

        AppRule.submitLogin(login, "13800000006", "123456", true);
        AppRule.idleUntil(() -> AppRule.visible(login, R.id.tips));
        // The old password gets no session token, so the reset replaced it.
        assertNull(AppUtils.deviceToken);

        // The privacy box is left unticked here; the server's refusal above came from a sign in
        // with it ticked.
        AppRule.submitLogin(login, "13800000006", "654321", false);
        assertEquals(HomeActivity.class.getName(), AppRule.nextStarted(login).getComponent().getClassName());
    }
}

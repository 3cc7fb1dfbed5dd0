/*
 * Covers registration: login's register link opens RegistH5Activity, whose web view loads the
 * dealer registration page. callBridge drives the page's JS bridge directly through reflection. A
 * jumpPage call opens the industry picker. finishReg finishes the page with the new account, which
 * the test hands back to login as the activity result.
 */
package com.rs.dhb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.login.activity.TradeChoiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterPageTest {

    /** Calls a method of the page's JS bridge, as the page's script does. */
    static void callBridge(WebView web, String bridge, String method, String arg) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        // Looks up a public method taking one String; setAccessible lets invoke work when the
        // bridge's class isn't public.
        Method m = target.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(target, arg);
        // Idling the main looper runs anything the bridge method posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** jumpPage opens the industry picker; finishReg returns the new account, which login fills in. */
    @Test
    public void registerPageHandsTheNewAccountBackToLogin() throws Exception {
        AppRule.pointAppAtServer();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_regist).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        RegistH5Activity page = AppRule.open(RegistH5Activity.class, open);
        WebView web = page.findViewById(R.id.regist_h5_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/html/common/reg_dealer.html?company_id=214007&from=android"));

        callBridge(web, "backapp", "jumpPage", RegistH5Activity.INDUSTRY_SELECTION);
        assertEquals(TradeChoiseActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        callBridge(web, "backapp", "finishReg", "13900000009");
        assertTrue(page.isFinishing());
        // Robolectric doesn't deliver the result by itself, so the page's result code and intent
        // are passed to login by hand.
        shadowOf(login).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("13900000009", ((TextView) login.findViewById(R.id.edt_username)).getText().toString());
    }
}

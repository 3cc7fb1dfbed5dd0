/*
 * Opens LoginActivity, registers the app through WechatPayHelper and then asks it to log in. With
 * no WeChat app on the test device, the helper is expected to refuse and show a toast asking for
 * it to be installed.
 */
package com.rs.dhb;

import android.content.Intent;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.pay.wechat.WechatPayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** WeChat over its SDK on a device without WeChat: registration goes through, login is refused. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    @Test
    public void loginWithoutWechatInstalledAsksToInstallIt() {
        LoginActivity activity = AppRule.open(LoginActivity.class, new Intent());
        // Registration is done before loginWechat, so the login is attempted on an already
        // registered app.
        WechatPayHelper.registerWechatApp(activity);
        WechatPayHelper.loginWechat(activity);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}

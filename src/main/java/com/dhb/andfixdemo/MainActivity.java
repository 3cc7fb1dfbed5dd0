/*
 * Sends the app start to the login page once the stored welcome flag is set, otherwise to the
 * welcome page, and then closes itself.
 */
package com.dhb.andfixdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.WelcomeActivity;
import com.zenvidex.dhbplugin.common.LocalStore;

/**
 * 启动页：看过引导页后直接进入登录，否则先进引导页
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean welcomed = LocalStore.getBoolean(getApplicationContext(), "welcome");
        startActivity(new Intent(this, welcomed ? LoginActivity.class : WelcomeActivity.class));
        // Finishing here keeps this screen out of the back stack.
        finish();
    }
}

/*
 * Address-picking page whose launcher puts skey and url into the Intent.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 地址选择（需要定位）：定位是设备，这里是只有标题的页面，不回传地址
 */
public class CommonMannerAddrActivity extends DHBActivity {

    /**
     * Uses startActivity rather than startActivityForResult, so no address comes back to the
     * caller.
     */
    public static void start(Activity activity, String skey, String url) {
        Intent intent = new Intent(activity, CommonMannerAddrActivity.class);
        intent.putExtra("skey", skey);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}

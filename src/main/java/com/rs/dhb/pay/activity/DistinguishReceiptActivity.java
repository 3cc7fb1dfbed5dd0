/*
 * start() opens this activity from the given activity with an explicit intent that carries no
 * extras.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 收款账户
 */
public class DistinguishReceiptActivity extends DHBActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DistinguishReceiptActivity.class));
    }
}

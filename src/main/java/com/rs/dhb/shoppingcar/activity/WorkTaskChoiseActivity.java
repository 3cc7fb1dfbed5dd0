/*
 * Only sets its title to 工作任务 over DHBActivity; with no setResult, a caller waiting for a result
 * gets RESULT_CANCELED.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * Opened from checkout for a result; a plain screen so far, which returns nothing.
 */
public class WorkTaskChoiseActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("工作任务");
    }
}

package com.rs.dhb.integral.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 我的积分
 */
public class MyIntegralActivity extends DHBActivity {
}

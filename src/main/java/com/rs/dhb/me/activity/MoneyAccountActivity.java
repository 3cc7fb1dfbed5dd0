package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 结算账户
 */
public class MoneyAccountActivity extends DHBActivity {
}

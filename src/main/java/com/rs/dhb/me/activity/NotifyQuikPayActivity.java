package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 我的收款
 */
public class NotifyQuikPayActivity extends DHBActivity {
}

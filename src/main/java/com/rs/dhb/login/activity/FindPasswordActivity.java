package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 找回密码
 */
public class FindPasswordActivity extends DHBActivity {
}

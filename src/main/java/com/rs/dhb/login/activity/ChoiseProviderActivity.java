package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 选择供应商
 */
public class ChoiseProviderActivity extends DHBActivity {
}

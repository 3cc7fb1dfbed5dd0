package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 联系供应商
 */
public class ContactProviderActivity extends DHBActivity {
}

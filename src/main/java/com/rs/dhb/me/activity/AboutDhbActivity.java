package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 关于我们
 */
public class AboutDhbActivity extends DHBActivity {
}

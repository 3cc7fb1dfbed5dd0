package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 个人设置
 */
public class SettingActivity extends DHBActivity {
}

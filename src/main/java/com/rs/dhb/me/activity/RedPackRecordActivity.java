package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 红包记录
 */
public class RedPackRecordActivity extends DHBActivity {
}

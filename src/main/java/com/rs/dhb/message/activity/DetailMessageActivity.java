package com.rs.dhb.message.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 消息列表
 */
public class DetailMessageActivity extends DHBActivity {
}

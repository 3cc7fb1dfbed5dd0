package com.rs.dhb.message.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 消息
 */
public class DetailMessageActivity extends DHBActivity {
}

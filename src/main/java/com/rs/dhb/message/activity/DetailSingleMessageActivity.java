package com.rs.dhb.message.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 消息详情
 */
public class DetailSingleMessageActivity extends DHBActivity {
}

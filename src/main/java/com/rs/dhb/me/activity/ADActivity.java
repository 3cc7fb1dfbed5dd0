package com.rs.dhb.me.activity;

import com.rs.dhb.login.activity.CommonWebViewActivity;

/**
 * 广告页：打开 adUrl 指向的 H5 页面
 */
public class ADActivity extends CommonWebViewActivity {
}

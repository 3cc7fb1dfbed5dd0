package com.rs.dhb.me.activity;

import com.rs.dhb.login.activity.CommonWebViewActivity;

/**
 * 开店：打开 adUrl 指向的 H5 页面
 */
public class StoreActivity extends CommonWebViewActivity {
}

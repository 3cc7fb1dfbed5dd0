package com.rs.dhb.base.activity;

/**
 * 新版页面基类
 */
public class DHBNewActivity extends DHBActivity {
}

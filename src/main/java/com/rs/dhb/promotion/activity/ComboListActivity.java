package com.rs.dhb.promotion.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 套餐列表
 */
public class ComboListActivity extends DHBActivity {
}

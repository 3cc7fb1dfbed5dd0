package com.rs.dhb.promotion.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 套餐
 */
public class ComboListActivity extends DHBActivity {
}

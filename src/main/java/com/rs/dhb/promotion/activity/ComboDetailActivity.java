package com.rs.dhb.promotion.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 套餐详情
 */
public class ComboDetailActivity extends DHBActivity {
}

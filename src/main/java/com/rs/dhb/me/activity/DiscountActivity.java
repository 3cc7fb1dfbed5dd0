package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 我的优惠券
 */
public class DiscountActivity extends DHBActivity {
}

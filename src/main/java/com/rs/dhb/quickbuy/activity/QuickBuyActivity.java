package com.rs.dhb.quickbuy.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 快速订货
 */
public class QuickBuyActivity extends DHBActivity {
}

package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 我的发票
 */
public class ClientMyInvoiceActivity extends DHBActivity {
}

package com.rs.dhb.returngoods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 退货单
 */
public class ReturnGoodsActivity extends DHBActivity {
}

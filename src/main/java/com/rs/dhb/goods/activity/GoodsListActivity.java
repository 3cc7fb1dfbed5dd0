package com.rs.dhb.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品列表
 */
public class GoodsListActivity extends DHBActivity {
}

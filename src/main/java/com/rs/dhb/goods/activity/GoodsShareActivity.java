package com.rs.dhb.goods.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 分享价格设置
 */
public class GoodsShareActivity extends DHBActivity {
}

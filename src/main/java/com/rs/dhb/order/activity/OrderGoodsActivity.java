/*
 * Only runs the base onCreate and sets the screen title; it reads no extras and builds no views
 * here.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * The goods of one order group, opened from checkout (extra "goods"); a plain screen so far.
 */
public class OrderGoodsActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商品清单");
    }
}

/*
 * Shows a plain text view as the whole screen, its title built from the zero-based "index" extra;
 * goods_id is not read.
 */
package com.rs.dhb.promotion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * A package (combo) of a goods, opened from the goods detail with "goods_id" and "index". Nothing
 * in this build fills it beyond its title.
 */
public class ComboDetailActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // Index 0, or a missing extra, shows 套餐1; index 2 shows 套餐3.
        title.setText("套餐" + (getIntent().getIntExtra("index", 0) + 1));
        setContentView(title);
    }
}

/*
 * Shows only a fixed title text in the dialog body for one goods item.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The coupons of a goods to collect, opened from its detail. Nothing in this build fills it
 * beyond its title.
 */
public class CouponGetDialog extends Dialog {

    private final String goodsId;

    public CouponGetDialog(String goodsId, Activity activity, int theme) {
        super(activity, theme);
        this.goodsId = goodsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(getContext());
        title.setText("领取优惠券");
        // The goods id rides on the title view as its tag; nothing else in this class reads it.
        title.setTag(goodsId);
        setContentView(title);
    }
}

/*
 * Click handler fixed to one order and one image when it is constructed; a tap changes only the
 * image state and sends a broadcast, leaving everything else to the receivers.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * Tap on the pay screen's red pack entry for an order: the red pack is taken, and the pay screens
 * hear "red_pack_local_broad_cast" and hide the entry.
 */
public class RedPackClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String orderNum;
    private final ImageView redPackV;

    public RedPackClickListener(Activity activity, String orderNum, ImageView redPackV) {
        this.activity = activity;
        this.orderNum = orderNum;
        this.redPackV = redPackV;
    }

    @Override
    public void onClick(View v) {
        // Selected is set first, so the image changes at once, before any receiver reacts.
        redPackV.setSelected(true);
        Intent intent = new Intent("red_pack_local_broad_cast");
        // Receivers identify the order by the orders_num extra.
        intent.putExtra("orders_num", orderNum);
        activity.sendBroadcast(intent);
    }
}

package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 商品列表
 */
public class GoodsListActivity extends DHBActivity {

    /** Opens the goods of one collaborator. */
    public static void start(Activity activity, String collaboratorId, String collaboratorName) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("collaborator_id", collaboratorId);
        intent.putExtra("collaborator_name", collaboratorName);
        activity.startActivity(intent);
    }
}

/*
 * Fills a layout with the coupon count and one text row per coupon name from a
 * DiscountsModel.DataBean, then waits for the confirm or close button.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.home.model.DiscountsModel;

import java.util.Map;

/**
 * 首页优惠券弹框：列出可领的优惠券，点“去看看”回调后关闭
 */
public class DiscountsDialog extends Dialog {

    private final DiscountsModel.DataBean data;
    private final ResultCallback callback;

    public DiscountsDialog(Context context, DiscountsModel.DataBean data, ResultCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discounts);
        ((TextView) findViewById(R.id.tv_discounts_count)).setText(
                getContext().getString(R.string.discounts_count, data.getCount()));
        LinearLayout list = findViewById(R.id.ll_discounts);
        // A null list shows no rows; each entry is a map and only its coupon_name is shown.
        if (data.getList() != null) {
            for (Map<String, String> coupon : data.getList()) {
                TextView item = new TextView(getContext());
                item.setText(coupon.get("coupon_name"));
                list.addView(item);
            }
        }
        findViewById(R.id.btn_discounts_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close button, confirm reports signal 0 with no value, then closes;
                // calling back first means the callback runs while the dialog is still showing.
                callback.callBack(0, null);
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

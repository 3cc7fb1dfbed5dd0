/*
 * Shows the outcome of a payment or recharge from intent extras alone, with no network calls.
 * onCreate picks the title from the type and pay_status extras and builds a method label from the
 * method extra. It then fills in the order number and amount and hides the method row for
 * recharges. The back button only finishes the page, while onResume and onPause report page start
 * and end to the analytics agent.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.umeng.analytics.MobclickAgent;

/**
 * Result of a payment or a recharge. Extras: "type" ("cz" recharge, else order payment),
 * "pay_status" (false when the payment failed), "method" (depositpay, offline, quick...),
 * "paymoney", "orderNum" and, for a bank transfer, "offlineInfo" (the account paid to).
 */
public class PayFinishActivity extends DHBActivity {
    private static final String PAGE_NAME = "PayFinishActivity";

    @BindView(R.id.pay_finish_title)
    TextView title;
    @BindView(R.id.pay_finish_desc)
    TextView descV;
    @BindView(R.id.pay_finish_tips)
    TextView tipsV;
    @BindView(R.id.pay_finish_czje)
    TextView priceV;
    @BindView(R.id.pay_finish_yck)
    TextView methodV;
    @BindView(R.id.pay_finish_cancle)
    Button buttonBack;
    @BindView(R.id.pay_finish_yck_layout)
    LinearLayout methodLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        ButterKnife.bind(this);
        String type = getIntent().getStringExtra("type");
        // A missing pay_status counts as success.
        boolean paid = getIntent().getBooleanExtra("pay_status", true);
        String method = getIntent().getStringExtra("method");
        // Stays empty for any other method, so the method row then shows blank text.
        String yck = "";
        if ("depositpay".equals(method)) {
            yck = getString(R.string.yucunkuan_ggf);
        } else if ("offline".equals(method)) {
            yck = getString(R.string.xianxiazhifu_djb);
            // Only offline payments read this extra; when it is present the label becomes label +
            // " " + bank name + " " + account.
            OfflineMethodResult.OfflineMethods account = (OfflineMethodResult.OfflineMethods) getIntent().getSerializableExtra("offlineInfo");
            if (account != null) {
                yck += " " + account.getBank_name() + " " + account.getBank_account();
            }
        } else if ("quick".equals(method)) {
            yck = getString(R.string.kuaijiezhifu_e8l);
        }
        // Any type other than exactly "cz", null included, is treated as an order payment.
        boolean recharge = "cz".equals(type);
        // Four titles come from recharge and paid together; e.g. type "cz" with pay_status false
        // picks chongzhishibai_j3a, and a missing type with pay_status true picks
        // fukuanchenggong_hma.
        if (!paid) {
            title.setText(getString(recharge ? R.string.chongzhishibai_j3a : R.string.fukuanshibai));
        } else {
            title.setText(getString(recharge ? R.string.chongzhichenggong_d7d : R.string.fukuanchenggong_hma));
        }
        descV.setText(getString(recharge ? R.string.bencichong_vff : R.string.bencizhi_x2k));
        // The order number is shown in the tips view exactly as passed.
        tipsV.setText(getIntent().getStringExtra("orderNum"));
        priceV.setText(getIntent().getStringExtra("paymoney"));
        // methodV is still filled for recharges, but its row is hidden.
        methodLayout.setVisibility(recharge ? View.GONE : View.VISIBLE);
        methodV.setText(yck);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible span of this page is reported under
        // the same name.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}

/*
 * Hosts the pay-method choice for a just-submitted order and routes the chosen method. onCreate
 * reads the order data, places the choice fragment and registers itself as that fragment's
 * listener. onResult then either swaps in the transfer fragment on the back stack or opens the
 * quick-pay activity. The order number read in onCreate is kept for both routes.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;

/**
 * Pays a submitted order. Extras: "payData" (the submit's answer: order number, amount, type,
 * group-buy tip, red pack), "type" (pay or cz) and "from". Shows the method choice first; a
 * method chosen there goes on to its own page: a bank transfer to OfflinePayFragment, quick pay
 * to YjfActivity.
 */
public class PayMethodChoiceActivity extends DHBActivity implements ResultCallback2 {
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method_choice);
        // payData is required; without it the next line throws.
        CartRerurnBackResult.ReturnData payData = (CartRerurnBackResult.ReturnData) getIntent().getSerializableExtra("payData");
        orderNum = payData.getOrders_num();
        // The first argument is true only when "from" is exactly "submit_order".
        PayMethodChoiceFragment fragment = PayMethodChoiceFragment.newInstanceNoUnpaid(
                "submit_order".equals(getIntent().getStringExtra("from")), payData.getOrders_total(), orderNum,
                getIntent().getStringExtra("type"), payData.isIs_red(), payData.getRed_describle(),
                payData.getGroup_buy_tip(), payData.getOrders_type());
        fragment.setPayListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_content, fragment).commit();
    }

    /**
     * data must be a PayMethods; type and code are ignored, and methods other than Offline and
     * Quick do nothing.
     */
    @Override
    public void onResult(int type, int code, Object data) {
        PayMethodsResult.PayMethods method = (PayMethodsResult.PayMethods) data;
        if ("Offline".equals(method.getPaytype_value())) {
            // Added to the back stack, so Back returns to the method choice instead of closing the
            // activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pay_content, OfflinePayFragment.newInstance(method.getShouldPay(), orderNum))
                    .addToBackStack(null).commit();
        } else if ("Quick".equals(method.getPaytype_value())) {
            // This activity stays open underneath the quick-pay page.
            Intent intent = new Intent(this, YjfActivity.class);
            intent.putExtra("ordersNum", orderNum);
            intent.putExtra("amount", method.getShouldPay());
            startActivity(intent);
        }
    }
}

/*
 * Loads the payment figures of one order and lets a manager pick how to pay. onCreate posts an
 * OrderManager/ordersPayment request under code 554. networkSuccess parses the reply into order
 * and shows the method-list fragment, which reports the pick back through onResult. An offline
 * pick then replaces the list with the transfer fragment, using the order that networkSuccess
 * stored.
 */
package rs.dhb.manager.pay;

import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理端选择付款方式：按订单号（extra "ordersNum"）载入订单的应付、待确认金额（OrderManager/ordersPayment），
 * 显示付款方式；选线下支付时进入转账页
 */
public class MPayMethodChooseActivity extends DHBActivity implements NetworkCallback, ResultCallback2 {

    private String ordersNum;
    private OrderPaymentResult.OrderPaymentData order;
    private boolean mockMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method_choice);
        // Read once, and used both by the request and by the offline fragment.
        ordersNum = getIntent().getStringExtra("ordersNum");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceId);
        params.put("orders_num", ordersNum);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "ordersPayment");
        // The business parameters travel as one JSON string under val, next to the controller c
        // and the action a.
        map.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 554, map);
    }

    public void setMockMode(boolean mockMode) {
        this.mockMode = mockMode;
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Replies for other request codes are ignored, so only the 554 payment query builds the
        // screen.
        if (requestCode != 554) {
            return;
        }
        order = ((OrderPaymentResult) JsonUtils.fromJson(result.toString(), OrderPaymentResult.class)).getData();
        // The fragment is created only after order is set, so its callback can read
        // order.getClient_id().
        MPayMethodChoiseFragment fragment = MPayMethodChoiseFragment.newInstance(order.getAccount_notpaid(),
                order.getPend_receipt_price(), ordersNum, null, order.getOrders_id(), order.getOrders_list());
        fragment.setPayListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_content, fragment).commit();
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    /** 选中的付款方式（MPayMethodChoiseFragment.REQUEST_CODE）：线下支付进入转账页 */
    @Override
    public void onResult(int type, int code, Object data) {
        PayMethodsResult.PayMethods method = (PayMethodsResult.PayMethods) data;
        if ("Offline".equals(method.getPaytype_value())) {
            // The back-stack entry lets Back return to the method list.
            getSupportFragmentManager().beginTransaction().replace(R.id.pay_content,
                    MOfflinePayFragment.newInstance(method.getShouldPay(), ordersNum, order.getClient_id()))
                    .addToBackStack(null).commit();
        }
    }
}

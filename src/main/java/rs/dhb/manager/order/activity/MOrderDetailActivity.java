/*
 * Shows an order's detail tabs in one content container and builds a single order map from either
 * launch extra. show() switches the payment, message and address tabs by clearing any overlay,
 * marking the chosen tab and replacing the content. The attachment and add-address pages are added
 * over the content with a back-stack entry, so the shared back button removes them first. The
 * add-address page gets the confirm button and network result 508 through this activity. When the
 * activity is created fresh, it opens the payment tab if an order number is known and the message
 * tab otherwise.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情：付款记录、订单留言、上传附件、收货地址与配送方式。从订单列表的行（extra "id"）
 * 或“收款记录”按钮（extra "pay_record"：ordersNum、orders_id、client_id）打开。
 */
public class MOrderDetailActivity extends DHBActivity implements NetworkCallback {

    /** 订单详情待重新载入时，付款按钮与留言输入框不显示 */
    public static boolean reloadRequired;

    /**
     * The same map goes to the payment record fragment, so keys added in onCreate (orderNum,
     * canPay) reach it as well.
     */
    private Map<String, String> order;
    private String orderId;
    private String clientId;
    /**
     * This is set only when the address list asks to add an address. The confirm button and result
     * 508 forward to it.
     */
    private MReceiveAddrAddFragment addFragment;

    /** 收货地址列表交回的动作：新增地址打开新增页 */
    public ResultCallback2 resultListener = new ResultCallback2() {
        @Override
        public void onResult(int type, int code, Object data) {
            if (type == MReceiveAddrListFragment.ADD_REQUEST_CODE) {
                addFragment = new MReceiveAddrAddFragment(orderId, clientId);
                getSupportFragmentManager().beginTransaction().add(R.id.m_order_detail_content, addFragment)
                        .addToBackStack(null).commit();
                // The confirm button is shown only while the add-address page is on top. Going
                // back or switching tabs hides it again.
                findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_detail);
        // The "pay_record" extra must be a serialized Map of strings. Without it the map holds
        // only orders_id, taken from the "id" extra.
        order = (Map<String, String>) getIntent().getSerializableExtra("pay_record");
        if (order == null) {
            order = new HashMap<>();
            order.put("orders_id", getIntent().getStringExtra("id"));
        }
        // 列表行带的是 ordersNum，付款记录读 orderNum
        order.put("orderNum", order.get("ordersNum"));
        // canPay is set to "true" only when the caller gave no value, so a value passed in is
        // kept.
        if (order.get("canPay") == null) {
            order.put("canPay", "true");
        }
        orderId = order.get("orders_id");
        // When the activity is opened with "id", client_id is absent, so clientId is null for the
        // address and delivery pages.
        clientId = order.get("client_id");
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    // Popping removes the add-address page or the attachment page, so the confirm
                    // button for the add-address page is hidden as well.
                    findViewById(R.id.tv_confirm).setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment.onClick(v);
            }
        });
        View payTab = findViewById(R.id.detail_pay_record);
        // Example: opened from a list row with only "id", ordersNum is missing, so orderNum
        // becomes null and the payment tab is hidden.
        payTab.setVisibility(order.get("orderNum") == null ? View.GONE : View.VISIBLE);
        payTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v, MPayRecordFragment.newInstance(order));
            }
        });
        findViewById(R.id.detail_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v, new MOrderCommentNewFragment(orderId));
            }
        });
        findViewById(R.id.detail_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment page is added over the current tab and is not marked as a tab, so
                // the title and selection stay as they were.
                getSupportFragmentManager().beginTransaction().add(R.id.m_order_detail_content,
                        MOrderUpdateFragment.newInstance(0, orderId)).addToBackStack(null).commit();
            }
        });
        findViewById(R.id.detail_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v, MReceiveAddrListFragment.newInstance(orderId, clientId));
            }
        });
        findViewById(R.id.detail_delivery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery opens in a separate activity and gets the order's current distrib_mode,
                // which is null if the caller did not put one in the map.
                MChooseDeliveryMethodsActivity.start(MOrderDetailActivity.this, orderId, order.get("distrib_mode"), clientId);
            }
        });
        // The first tab is opened only when the activity is created fresh. After a recreation the
        // fragment manager brings back the shown fragment itself.
        if (savedInstanceState == null) {
            (order.get("orderNum") == null ? findViewById(R.id.detail_message) : payTab).performClick();
        }
    }

    private void show(View tab, Fragment fragment) {
        // Drops one back-stack entry (the attachment or add-address page) at once, so the new tab
        // does not open under an overlay.
        getSupportFragmentManager().popBackStackImmediate();
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        // Only the payment, message and address views are tabs. The attachment and delivery views
        // never take the selected state.
        for (int id : new int[]{R.id.detail_pay_record, R.id.detail_message, R.id.detail_address}) {
            findViewById(id).setSelected(id == tab.getId());
        }
        ((TextView) findViewById(R.id.home_title)).setText(((TextView) tab).getText());
        // The tab change itself is not added to the back stack, so back never returns to an
        // earlier tab. It only removes overlays or finishes.
        getSupportFragmentManager().beginTransaction().replace(R.id.m_order_detail_content, fragment).commit();
    }

    /** 新增地址（508）以本页为回调：交给新增页，再回到地址列表 */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 508 && addFragment != null) {
            addFragment.networkSuccess(requestCode, result);
            // Clicking back pops the add-address page, which was added over the list, so the
            // address list underneath shows again and the confirm button is hidden.
            findViewById(R.id.ibtn_back).performClick();
        }
    }

    /**
     * Failures for every request code are ignored here.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}

package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 订单详情
 */
public class MOrderDetailActivity extends DHBActivity {
}

package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 退货单详情
 */
public class MReturnOrderDetailActivity extends DHBActivity {
}

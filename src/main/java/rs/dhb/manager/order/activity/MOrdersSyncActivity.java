package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 待同步订单
 */
public class MOrdersSyncActivity extends DHBActivity {
}

package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;

/**
 * 代客下单购物车
 */
public class MCartActivity extends DHBActivity {

    /** 本次下单的购物车会话 */
    public static String cartSessionId;
    /** 收货地址列表交回的选择 / 新增 */
    public ResultCallback2 resultListener;
}

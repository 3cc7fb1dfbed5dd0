package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单购物车
 */
public class MCartActivity extends DHBActivity {

    /** 本次下单的购物车会话 */
    public static String cartSessionId;
}

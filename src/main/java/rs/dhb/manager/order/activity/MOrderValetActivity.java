package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单
 */
public class MOrderValetActivity extends DHBActivity {

    /** 正在代客下单 */
    public static boolean isValetOrder;
    /** 代客下单时倍数销售的商品按起订量加减 */

    /** 代客下单时按起订量倍数加减 */
    public static boolean doubleSellEnabled;
}

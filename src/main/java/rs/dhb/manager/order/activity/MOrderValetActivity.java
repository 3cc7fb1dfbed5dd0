package rs.dhb.manager.order.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单
 */
public class MOrderValetActivity extends DHBActivity {

    /** 正在代客下单 */
    public static boolean isValetOrder;

    /** 再来一单：购物车来自复制的订单 */
    public static boolean isCopyOrder;

    /** 公司开启多单位下单 */
    public static boolean multiUnitEnabled;
    /** 代客下单时倍数销售的商品按起订量加减 */

    /** 代客下单时按起订量倍数加减 */
    public static boolean doubleSellEnabled;
}

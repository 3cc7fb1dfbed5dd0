package rs.dhb.manager.order.activity;

import android.os.Bundle;

import com.rs.dhb.base.activity.DHBActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 代客下单
 */
public class MOrderValetActivity extends DHBActivity {

    /** 正在代客下单 */
    public static boolean isValetOrder;

    /** 代客下单页开着：此时才保存未完成的购物车 */
    public static boolean isOpen;

    /** 商品列表显示图片 */
    public static boolean showPicture;

    /** 已取到的库存：价格 id → 库存 */
    public static Map<String, String> stockCache = new HashMap<>();

    /** 已取到的多规格库存：商品 id → 各价格的库存（JSON） */
    public static Map<String, String> optionsStockCache = new HashMap<>();

    /** 再来一单：购物车来自复制的订单 */
    public static boolean isCopyOrder;

    /** 公司开启多单位下单 */
    public static boolean multiUnitEnabled;
    /** 代客下单时按起订量倍数加减 */
    public static boolean doubleSellEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpen = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOpen = false;
    }
}

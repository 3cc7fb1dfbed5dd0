/*
 * Starts valet ordering, where staff place an order on behalf of a customer. onCreate sets the
 * shared static flags. With a client_id extra it goes straight to MNewPlaceODActivity with that
 * id. Without one it first opens MCustomChooseActivity, and onActivityResult either forwards the
 * picked customer or finishes. The public static fields and the two static helpers read from
 * LocalStore hold state that other screens share while valet ordering runs. isOpen stays true from
 * onCreate until onDestroy.
 */
package rs.dhb.manager.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.base.activity.DHBActivity;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.manager.helper.RouteConstants.MainRoutes.OrderRoutes;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 代客下单：带着客户（client_id）时直接选商品，否则先选客户；开着时才保存未完成的购物车
 */
@Route(path = OrderRoutes.ROUTE_ORDER_VALET)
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
        // Both flags are set before either branch, so the customer picker and the goods screen
        // already see valet mode.
        isOpen = true;
        isValetOrder = true;
        String clientId = getIntent().getStringExtra("client_id");
        // A null or empty id both count as no customer.
        if (StringUtils.isEmpty(clientId)) {
            startActivityForResult(new Intent(this, MCustomChooseActivity.class), MCustomChooseActivity.REQUEST_CODE);
        } else {
            openGoods(clientId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must answer with result code 100 and a non-null Intent. It returns the id
        // under "clientId", which is then sent on as "client_id".
        if (requestCode == MCustomChooseActivity.REQUEST_CODE && resultCode == 100 && data != null) {
            // Any other result for the picker request, such as a cancel or a null Intent, leaves
            // the valet flow with no customer.
            openGoods(data.getStringExtra("clientId"));
        } else if (requestCode == MCustomChooseActivity.REQUEST_CODE) {
            // no customer picked: nothing to order for
            finish();
        }
    }

    private void openGoods(String clientId) {
        // This activity is not finished here, so it stays beneath the goods screen.
        startActivity(new Intent(this, MNewPlaceODActivity.class).putExtra("client_id", clientId));
    }

    /** 商品列表用同步到本地的商品（已同步过商品） */
    public static boolean isOfflineMode(Context context) {
        // Any non-empty value stored under "synBaseGoods" counts as synced goods. A missing or
        // empty value means online mode.
        return !StringUtils.isEmpty(LocalStore.getString(context, "synBaseGoods"));
    }

    /** 代客下单页开着“实时库存检查”时，加商品前向服务器取库存 */
    public static boolean isStockCheckEnabled(Context context) {
        // The setting is read from LocalStore on each call, so a change takes effect on the next
        // add.
        return LocalStore.getBoolean(context, "valet_stock_check");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only isOpen is reset here. The other static flags and both stock caches keep their
        // values after the screen closes.
        isOpen = false;
    }
}

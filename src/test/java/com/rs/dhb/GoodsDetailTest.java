package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rs.dhb.view.SingleOptionAddDialog;

import app.cart.CartManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The goods detail opened as the add-to-cart dialogs open it (extra goodsItemId), and the dialogs
 * its add-to-cart button opens through MultiOptionLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    private static NewGoodsDetailActivity openDetail(String account, String goodsId) throws Exception {
        AppRule.signInToHome(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsDetailActivity.class)
                .putExtra("goodsItemId", goodsId);
        NewGoodsDetailActivity detail = AppRule.open(NewGoodsDetailActivity.class, intent);
        AppRule.idleUntil(() -> text(detail.findViewById(R.id.gds_detail_name)).length() > 0);
        return detail;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static JsonObject cart() throws Exception {
        return AppRule.call("cart", "goodsShowList", "{\"skey\":\"" + AppUtils.deviceToken + "\"}")
                .getAsJsonObject("data").getAsJsonObject("list");
    }

    /** The detail shows the server's name, number, price (here its running special's) and minimum order; stock out disables adding. */
    @Test
    public void showsTheServersGoods() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1001");
        assertEquals("可乐 330ml", text(detail.findViewById(R.id.gds_detail_name)));
        assertEquals("商品编号：SP1001", text(detail.findViewById(R.id.gds_detail_num)));
        assertTrue(text(detail.findViewById(R.id.gds_dtl_a_price)).startsWith("¥0.90 /瓶"));
        assertEquals("1瓶起订", text(detail.findViewById(R.id.min_num)));
        assertTrue(detail.findViewById(R.id.addBtn).isEnabled());

        NewGoodsDetailActivity outOfStock = openDetail("13800000001", "1010");
        assertFalse(outOfStock.findViewById(R.id.addBtn).isEnabled());
        assertEquals("缺货", text(outOfStock.findViewById(R.id.addBtn)));
    }

    /** Follow toggles the goods' follow state on the server, which the detail shows when opened again. */
    @Test
    public void followTogglesOnTheServer() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1002");
        assertFalse(detail.findViewById(R.id.love).isSelected());
        detail.findViewById(R.id.love).performClick();
        AppRule.idleUntil(() -> detail.findViewById(R.id.love).isSelected());

        NewGoodsDetailActivity again = openDetail("13800000001", "1002");
        assertTrue(again.findViewById(R.id.love).isSelected());
        again.findViewById(R.id.love).performClick();
        AppRule.idleUntil(() -> !again.findViewById(R.id.love).isSelected());
        assertFalse(openDetail("13800000001", "1002").findViewById(R.id.love).isSelected());
    }

    /** The options dialog adds two options of goods 1003, each with its own quantity, to the server's cart. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void optionsDialogAddsTwoOptions() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1003");
        detail.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.list_sub_v);
        AppRule.idleUntil(() -> rows.getChildCount() == 3);
        quantity(rows, 0, "3");
        quantity(rows, 2, "5");
        dialog.findViewById(R.id.dialog_new_goods_add_confirm_btn).performClick();
        AppRule.idleUntil(() -> cart().has("1003"));
        AppRule.idleUntil(() -> !dialog.isShowing());
        JsonObject lines = cart().getAsJsonObject("1003");
        assertEquals(2, lines.size());
        assertEquals("3", lines.getAsJsonObject("9001|0|").get("quantity").getAsString());
        assertEquals("5", lines.getAsJsonObject("9003|0|").get("quantity").getAsString());
    }

    /** The options dialog lists the goods' buy-gift promotion, and a tap opens its page. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void optionsDialogOpensTheBuyGiftPromotion() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1003");
        detail.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        // the promotion row's id, as the dialog gives it
        ShadowDialog.getLatestDialog().findViewById(100).performClick();
        Intent sale = AppRule.nextStarted(detail);
        assertEquals(com.rs.dhb.sale.activity.SaleDetailActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("302", sale.getStringExtra("promotion_id"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void quantity(ListView rows, int row, String number) {
        NewMinusPlusEditView input = rows.getChildAt(row).findViewById(R.id.n_goods_l_num_unit_l_et);
        ((EditText) input.findViewById(R.id.mpet_e)).setText(number);
    }

    /**
     * Goods without options open the one-option dialog at their running special's price: the second
     * unit changes its price, and a quantity under the minimum order stays out of the cart with the
     * reason shown. (On the client
     * the options' min_order reads "0" outside valet ordering, so the dialog leaves the minimum to
     * the server.)
     */
    @Test
    public void singleOptionDialogPricesByUnitAndKeepsTheMinimum() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1004");
        // the company shows prices in the chosen unit rather than the smallest one
        Field small = DhbApplication.appConfig.getGoods_set().getClass().getDeclaredField("small_units_price");
        small.setAccessible(true);
        small.set(DhbApplication.appConfig.getGoods_set(), "F");
        detail.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0.90", text(dialog.findViewById(R.id.s_unit_price)));
        dialog.findViewById(R.id.unit2_layout).performClick();
        assertEquals("5.40", text(dialog.findViewById(R.id.s_unit_price)));

        dialog.findViewById(R.id.unit1_layout).performClick();
        NewMinusPlusEditView input = dialog.findViewById(R.id.inputView);
        ((EditText) input.findViewById(R.id.mpet_e)).setText("1");
        dialog.findViewById(R.id.dialog_new_goods_add_confirm_btn).performClick();
        AppRule.idleUntil(() -> shows(dialog.getWindow().getDecorView(), "该商品起订量为2瓶"));
        assertTrue(dialog.isShowing());
        assertFalse(cart().has("1004"));
    }

    /**
     * Ten cases (箱, 24瓶 each) of goods 1004 are over its stock of 211瓶: the one-option dialog
     * sends the stock re-expressed in cases instead, the server takes it and the dialog closes.
     */
    @Test
    public void singleOptionDialogCutsAQuantityOverStockToTheStockInTheChosenUnit() throws Exception {
        NewGoodsDetailActivity detail = openDetail("13800000001", "1004");
        detail.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.unit3_layout).performClick();
        NewMinusPlusEditView input = dialog.findViewById(R.id.inputView);
        ((EditText) input.findViewById(R.id.mpet_e)).setText("10");
        dialog.findViewById(R.id.dialog_new_goods_add_confirm_btn).performClick();
        AppRule.idleUntil(() -> !dialog.isShowing() || shows(dialog.getWindow().getDecorView(), "库存不足"));
        JsonObject lines = cart();
        // the cart is emptied again, on the server and in the app's copy, for the other 1004 case
        AppRule.call("cart", "clear", "{\"skey\":\"" + AppUtils.deviceToken + "\"}");
        CartManager.clearCartState();
        assertFalse(dialog.isShowing());
        JsonObject line = lines.getAsJsonObject("1004").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("container_units", line.get("units").getAsString());
        assertEquals("8.79", line.get("quantity").getAsString());
    }
}

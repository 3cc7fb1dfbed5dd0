/*
 * Drives the old cart screen against the server's cart API. Each test signs in, empties the cart,
 * adds rows through cartCall, then opens CartActivity and waits until its expandable list has laid
 * out rows. The first test reads the name and totals, taps plus, leaves with Back, and then reads
 * the quantity back from getCart. The second writes a remark through the remark dialog and reads
 * it back with cartReadMark. find searches only the rows the list currently holds as children, so
 * every wait checks that the wanted view exists before it is touched.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.view.RemarkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The old cart screen, opened by its intent: it shows the server's cart with its total, and a
 * quantity changed on it reaches the server when the screen is left; a remark goes through the
 * remark callbacks to the server and marks its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OldCartTest {

    @Test
    public void showsTheServersCartAndSendsAChangedQuantityOnLeaving() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        // Clearing first makes the totals depend only on the rows added below, whatever earlier
        // tests left in the account's cart.
        cartCall("clear", "{}");
        cartCall("add", "{\"list\":[{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"},"
                + "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}]}");
        CartActivity screen = AppRule.open(CartActivity.class, new Intent(home, CartActivity.class));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
        AppRule.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2
                && find(list, R.id.option_plus) != null);
        assertEquals("可乐 330ml", ((TextView) find(list, R.id.goods_name)).getText().toString());
        // With 4 of price 5001 and 2 of price 5002, ¥16.00 is 4 × 2.50 + 2 × 3.00; the 2.50
        // follows from the plus step below.
        assertEquals("¥ 16.00", text(screen, R.id.price));
        assertEquals("已选2种，6个", text(screen, R.id.totle_goods));

        // find returns the first row's plus, which belongs to 5001, the row that later reads 5;
        // the total rises by one unit price, 16.00 + 2.50 = 18.50.
        find(list, R.id.option_plus).performClick();
        assertEquals("¥ 18.50", text(screen, R.id.price));
        // The changed quantity reaches the server only when the screen is left, so the server is
        // read once the screen is finishing, not right after the click.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRule.idleUntil(screen::isFinishing);
        assertEquals("5", quantity("5001|0|"));
    }

    @Test
    public void remarkIsReadAndSavedOnTheServerAndMarksTheRow() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        cartCall("clear", "{}");
        cartCall("add", "{\"list\":[{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}]}");
        CartActivity screen = AppRule.open(CartActivity.class, new Intent(home, CartActivity.class));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
        AppRule.idleUntil(() -> find(list, R.id.option_remark) != null);
        find(list, R.id.option_remark).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RemarkDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_et)).setText("周五前送到");
        dialog.findViewById(R.id.remark_confirm).performClick();
        AppRule.idleUntil(() -> !dialog.isShowing());
        // Reads the remark straight from the server, so the check doesn't depend on what the
        // dialog or the row show.
        JsonObject read = AppRule.call("DingHuo", "cartReadMark", "{\"skey\":\"" + AppUtils.deviceToken + "\",\"price_id\":\"5001\"}");
        assertEquals("周五前送到", read.getAsJsonObject("data").get("remark").getAsString());
        AppRule.idleUntil(() -> "已备注".equals(((TextView) find(list, R.id.option_remark)).getText().toString()));
    }

    /**
     * Walks only the list's current children, so rows that are not laid out are never found;
     * returns null when no row has the view.
     */
    private static View find(ExpandableListView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String text(CartActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Scans getCart's list for the row whose cart_item_unique_id equals key and returns its
     * quantity as text, or null when none matches.
     */
    private static String quantity(String key) throws Exception {
        for (com.google.gson.JsonElement e : cartCall("getCart", "{}").getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            if (key.equals(row.get("cart_item_unique_id").getAsString())) {
                return row.get("quantity").getAsString();
            }
        }
        return null;
    }

    /**
     * val must be a JSON object, "{}" when there is nothing to send; skey comes from
     * AppUtils.deviceToken, so calls work only after sign-in.
     */
    private static JsonObject cartCall(String action, String val) throws Exception {
        JsonObject v = new com.google.gson.JsonParser().parse(val).getAsJsonObject();
        v.addProperty("skey", AppUtils.deviceToken);
        return AppRule.call("cart", action, v.toString());
    }
}

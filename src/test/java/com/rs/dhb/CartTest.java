package com.rs.dhb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.activity.UnableCartGoodsActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.view.RemarkDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rs.dhb.manager.view.DHBDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart on the client home's cart tab. Each test empties the account's cart on the stand-in
 * and fills it with its own lines before the tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartTest {

    /**
     * The signed-in home screen; cart holds the view of whichever cart fragment the test opened.
     */
    private HomeActivity home;
    private View cart;

    @Before
    public void signIn() throws Exception {
        home = AppRule.signInToHome("13800000001");
        // The cart is emptied on the server before each test, so only the lines the test adds are
        // present.
        cartCall("clear", "{}");
    }

    @Test
    public void cartTabShowsTheServersCartWithTheSelectedTotal() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}");
        // Deselects the second line on the server. Lines start selected, so only 5001 counts.
        cartCall("choose", "{\"list\":[{\"price_id\":\"5002\",\"promotion_id\":\"0\",\"promotion_type\":\"\",\"is_selected\":\"F\"}]}");
        openCartTab(2);
        assertEquals("可乐 330ml", text(row(0), R.id.goods_name));
        assertTrue(row(0).findViewById(R.id.item_select).isSelected());
        assertTrue(!row(1).findViewById(R.id.item_select).isSelected());
        // The footer shows the selected total: 4 of goods 1001 give 10.00, at 2.50 each.
        assertEquals("10.00", text(cart, R.id.price));
        assertEquals("共1种4件", text(cart, R.id.count_info));
    }

    @Test
    public void quantityChangeAndDeleteReachTheServerAndTheTotalsFollow() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}");
        openCartTab(2);
        // Kept so the test can wait for the footer to change once the server answers.
        String both = text(cart, R.id.price);
        row(0).findViewById(R.id.add).performClick();
        // Cart line keys have the form price_id|promotion_id|promotion_type.
        AppRule.idleUntil(() -> "5".equals(serverQuantity("5001|0|")));
        AppRule.idleUntil(() -> !both.equals(text(cart, R.id.price)));
        // Once refreshed, the footer must match the server's own selected total.
        assertEquals(total(), text(cart, R.id.price));

        row(1).findViewById(R.id.delete).performClick();
        // The delete asks for confirmation in a DHBDialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        AppRule.idleUntil(() -> serverQuantity("5002|0|") == null);
        AppRule.idleUntil(() -> adapter().getData().size() == 1);
        // What remains is 5 of goods 1001 at 2.50 each, which is 12.50.
        AppRule.idleUntil(() -> "12.50".equals(text(cart, R.id.price)));
    }

    @Test
    public void selectAllThenSubmitCheckOpensCheckoutWithTheCartsGoodsAndTotal() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}");
        // Both lines start deselected, so select-all has something to turn on.
        cartCall("choose", "{\"list\":[{\"price_id\":\"5001\",\"promotion_id\":\"0\",\"promotion_type\":\"\",\"is_selected\":\"F\"},"
                + "{\"price_id\":\"5002\",\"promotion_id\":\"0\",\"promotion_type\":\"\",\"is_selected\":\"F\"}]}");
        openCartTab(2);
        cart.findViewById(R.id.select).performClick();
        // Waits for the server to have both lines selected before submitting.
        AppRule.idleUntil(() -> "2".equals(cartCall("getCart", "{}").getAsJsonObject("data").get("select_count").getAsString()));
        cart.findViewById(R.id.addBtn).performClick();
        Intent confirm = AppRule.nextStarted(home);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        ConfirmOrderActivity checkout = AppRule.open(ConfirmOrderActivity.class, confirm);
        ListView groups = checkout.findViewById(R.id.goods_info_list);
        assertEquals(1, groups.getAdapter().getCount());
        View group = groups.getAdapter().getView(0, null, groups);
        // One group holding 2 kinds and 4 + 2 = 6 pieces.
        assertEquals("2种6个商品", text(group, R.id.goods_info_count));
        ViewGroup pictures = group.findViewById(R.id.goods_img_list);
        assertEquals("可乐 330ml", pictures.getChildAt(0).getContentDescription());
        assertEquals("雪碧 330ml", pictures.getChildAt(1).getContentDescription());
        assertEquals("物流配送", text(checkout.getWindow().getDecorView(), R.id.send_method));
        // 4 × 2.50 + 2 × 3.00 = 16.00, so goods 1002 is priced at 3.00 each.
        assertEquals("16.00", text(checkout.getWindow().getDecorView(), R.id.addod_all_price_price));
    }

    @Test
    public void lineOverStockMakesTheCheckAnswerWithTheStockDialog() throws Exception {
        // Stock 100: each line is within it, the two together are not.
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"60\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"60\",\"units\":\"base_units\",\"promotion_id\":\"301\",\"promotion_type\":\"special\"}");
        // Expects three entries: the two goods lines plus a row for the promotion group.
        openCartTab(3);
        // Submitting sends the check first, and its answer must raise the stock dialog instead of
        // opening checkout.
        cart.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DHBDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有2种商品库存不足，继续提交将按库存下单。", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        // Continuing from the dialog still leads to checkout.
        dialog.findViewById(R.id.dialog_right).performClick();
        Intent confirm = AppRule.nextStarted(home);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void endedPromotionIsRemovedFromItsLinesAfterTheCheck() throws Exception {
        // Promotion 399 is not (or no longer) in the catalogue.
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\",\"promotion_id\":\"399\",\"promotion_type\":\"special\"}");
        openCartTab(1);
        cart.findViewById(R.id.addBtn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DHBDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有1种商品的活动已失效，是否移除活动后刷新购物车？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Accepting removes the promotion. The line is back under the plain key 5001|0| with its 4
        // pieces, and after the refresh its promotion_id reads 0.
        dialog.findViewById(R.id.dialog_right).performClick();
        AppRule.idleUntil(() -> "4".equals(serverQuantity("5001|0|")));
        AppRule.idleUntil(() -> "0".equals(((NewCartResult.DataBean.ListBean) adapter().getData().get(0)).getPromotion_id()));
    }

    @Test
    public void unorderableGoodsScreenDeletesARow() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"60\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"60\",\"units\":\"base_units\",\"promotion_id\":\"301\",\"promotion_type\":\"special\"}");
        openCartTab(3);
        // The tips bar shows because the two lines together, 60 + 60 = 120, exceed the stock of
        // 100.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tips_layout).getVisibility());
        cart.findViewById(R.id.check_invalid).performClick();
        Intent intent = AppRule.nextStarted(home);
        ActivityController<UnableCartGoodsActivity> controller = Robolectric.buildActivity(UnableCartGoodsActivity.class, intent).setup();
        UnableCartGoodsActivity unable = controller.get();
        RecyclerView rv = (RecyclerView) unable.findViewById(R.id.cart_goods_rv);
        AppRule.idleUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        // Deletes the plain line only; the promotion line keeps its 60.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        AppRule.idleUntil(() -> serverQuantity("5001|0|") == null);
        AppRule.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("60", serverQuantity("5001|301|special"));
        // Leaving the screen reports RESULT_OK back to the cart.
        unable.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(unable).getResultCode());
    }

    @Test
    public void promotionHeadSelectsItsGroupOnTheServer() throws Exception {
        add("{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\",\"promotion_id\":\"301\",\"promotion_type\":\"special\"}");
        openCartTab(3);
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.cart_goods_rv);
        // Adapter position 1 is the promotion head, sitting between the plain line at 0 and its
        // own line at 2.
        assertEquals("饮料特价周", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.promotion));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select).performClick();
        // Unticking the head deselects its group on the server, which leaves only the plain line
        // selected: select_count 1.
        AppRule.idleUntil(() -> "1".equals(cartCall("getCart", "{}").getAsJsonObject("data").get("select_count").getAsString()));
        AppRule.idleUntil(() -> row(1) != null && !row(1).findViewById(R.id.item_select).isSelected());
        assertTrue(row(0).findViewById(R.id.item_select).isSelected());
    }

    @Test
    public void editModeSelectAllDeleteClearsTheServersCart() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}");
        openCartTab(2);
        // Edit mode turns the submit button into a delete button.
        cart.findViewById(R.id.edit).performClick();
        assertEquals("删除", text(cart, R.id.addBtn));
        cart.findViewById(R.id.select).performClick();
        cart.findViewById(R.id.addBtn).performClick();
        // Confirms the delete in the DHBDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        AppRule.idleUntil(() -> "0".equals(cartCall("getCart", "{}").getAsJsonObject("data").get("count").getAsString()));
        // Group rows go too, so the adapter ends up fully empty.
        AppRule.idleUntil(() -> adapter().getData().isEmpty());
    }

    @Test
    public void editModeMovesTheChosenGoodsToFavourites() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1002\",\"price_id\":\"5002\",\"quantity\":\"2\",\"units\":\"base_units\"}");
        openCartTab(2);
        cart.findViewById(R.id.edit).performClick();
        // Edit mode keeps its own ticks, so the test waits until row 1 shows unticked before
        // ticking it.
        AppRule.idleUntil(() -> row(1) != null && !row(1).findViewById(R.id.item_select).isSelected());
        row(1).findViewById(R.id.item_select).performClick();
        cart.findViewById(R.id.sc).performClick();
        AppRule.idleUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Edit-mode ticks stay local: the server still has both lines selected.
        assertEquals("2", cartCall("getCart", "{}").getAsJsonObject("data").get("select_count").getAsString());
    }

    @Test
    public void remarkIsReadAndSavedOnTheServer() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}");
        openCartTab(1);
        row(0).findViewById(R.id.remark).performClick();
        // Waits for RemarkDialog to be the newest dialog before filling it.
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RemarkDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_et)).setText("周五前送到");
        dialog.findViewById(R.id.remark_confirm).performClick();
        // Waits until the dialog has closed, then reads the remark straight from the server.
        AppRule.idleUntil(() -> !dialog.isShowing());
        JsonObject read = AppRule.call("DingHuo", "cartReadMark", "{\"skey\":\"" + AppUtils.deviceToken + "\",\"price_id\":\"5001\"}");
        assertEquals("周五前送到", read.getAsJsonObject("data").get("remark").getAsString());
    }

    @Test
    public void newCartActivityHostsTheCartAndReportsOkOnBack() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"}");
        NewCartActivity screen = AppRule.open(NewCartActivity.class, new Intent(home, NewCartActivity.class));
        // The cart fragment sits in this activity's layout under cart_fragment, so the helpers
        // work on it just as on the tab.
        cart = screen.findViewById(R.id.cart_fragment);
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.cart_goods_rv);
        AppRule.idleUntil(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null
                && adapter().getData().size() == 1);
        // 4 × 2.50.
        assertEquals("10.00", text(cart, R.id.price));
        screen.findViewById(R.id.back_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void newCartActivityKeepsOneCartAfterARotation() throws Exception {
        ActivityController<NewCartActivity> controller = Robolectric.buildActivity(NewCartActivity.class, new Intent(home, NewCartActivity.class)).setup();
        // Recreating rebuilds the activity as a rotation does, and the restored fragment must not
        // be joined by a second CartFragment.
        controller.recreate();
        List<?> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.stream().filter(f -> f instanceof CartFragment).count());
    }

    @Test
    public void fixingAQuantityOnTheUnorderableGoodsScreenClearsIt() throws Exception {
        add("{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"60\",\"units\":\"base_units\"}",
                "{\"goods_id\":\"1001\",\"price_id\":\"5001\",\"quantity\":\"41\",\"units\":\"base_units\",\"promotion_id\":\"301\",\"promotion_type\":\"special\"}");
        openCartTab(3);
        cart.findViewById(R.id.check_invalid).performClick();
        UnableCartGoodsActivity unable = Robolectric.buildActivity(UnableCartGoodsActivity.class, AppRule.nextStarted(home)).setup().get();
        RecyclerView rv = (RecyclerView) unable.findViewById(R.id.cart_goods_rv);
        AppRule.idleUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the promotion line and 0 the plain one. 60 + 41 = 101 is one over the
        // stock of 100, so a single minus brings the line to 40 and the total to 100.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.minus).performClick();
        AppRule.idleUntil(() -> "40".equals(serverQuantity("5001|301|special")));
        // With no line over stock, the unorderable list empties.
        AppRule.idleUntil(() -> ((CartAdapter) rv.getAdapter()).getData().isEmpty());
    }

    /**
     * rows counts adapter entries, group rows included.
     */
    private void openCartTab(int rows) throws Exception {
        home.findViewById(R.id.home_cart).performClick();
        // The fragment tagged cart appears after the tab tap, and its view appears later still.
        AppRule.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("cart") != null
                && home.getSupportFragmentManager().findFragmentByTag("cart").getView() != null);
        cart = home.getSupportFragmentManager().findFragmentByTag("cart").getView();
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.cart_goods_rv);
        // Waits for the server answer to fill the adapter and for the last entry to be laid out,
        // so that row() finds holders.
        AppRule.idleUntil(() -> adapter() != null && adapter().getData().size() == rows
                && rv.findViewHolderForAdapterPosition(rows - 1) != null);
    }

    private CartAdapter adapter() {
        return (CartAdapter) ((RecyclerView) cart.findViewById(R.id.cart_goods_rv)).getAdapter();
    }

    /** The view of the n-th goods row (group rows skipped). */
    private View row(int n) {
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.cart_goods_rv);
        List<?> data = adapter().getData();
        for (int i = 0; i < data.size(); i++) {
            // Entries with a null price_id are group rows and are skipped. n-- counts down only on
            // goods rows, so n == 0 matches the first goods row.
            if (((NewCartResult.DataBean.ListBean) data.get(i)).getPrice_id() != null && n-- == 0) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                // Returns null when the row is not laid out yet, which callers wait through.
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String total() throws Exception {
        return cartCall("getCart", "{}").getAsJsonObject("data").get("select_total_money").getAsString();
    }

    /**
     * Returns the quantity of the line with this cart_item_unique_id, or null once that line is
     * gone. Entries without the field never match a non-empty key.
     */
    private String serverQuantity(String key) throws Exception {
        for (com.google.gson.JsonElement e : cartCall("getCart", "{}").getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            if (key.equals(row.has("cart_item_unique_id") ? row.get("cart_item_unique_id").getAsString() : "")) {
                return row.get("quantity").getAsString();
            }
        }
        return null;
    }

    private static void add(String... lines) throws Exception {
        // Sends all the lines in one add call.
        cartCall("add", "{\"list\":[" + String.join(",", lines) + "]}");
    }

    private static JsonObject cartCall(String action, String val) throws Exception {
        JsonObject v = new com.google.gson.JsonParser().parse(val).getAsJsonObject();
        // Every cart call carries the app's device token as skey.
        v.addProperty("skey", AppUtils.deviceToken);
        return AppRule.call("cart", action, v.toString());
    }
}

/*
 * Puts two goods into the signed-in client's cart on the server, goes from the cart tab to
 * checkout, and opens the freight goods list from checkout's freight row. Each screen is opened
 * from the intent the previous one started, so the test follows the app's own hand-off. It then
 * checks that only one of the two goods is listed, by reading a row bound by hand.
 */
package com.rs.dhb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.activity.NeedFareGoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The chosen cart goods that pay freight, as checkout's row opens the list for the signed-in client. */
@RunWith(RobolectricTestRunner.class)
public class FreightGoodsTest {

    @Test
    public void checkoutsFreightRowListsTheChosenGoodsThatPayFreight() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        AppRule.call("cart", "add", "{\"skey\":\"" + AppUtils.deviceToken + "\",\"list\":[{\"goods_id\":\"1001\","
                + "\"price_id\":\"5001\",\"quantity\":\"4\",\"units\":\"base_units\"},{\"goods_id\":\"1009\","
                + "\"price_id\":\"5009\",\"quantity\":\"2\",\"units\":\"base_units\"}]}");
        home.findViewById(R.id.home_cart).performClick();
        // The submit is clicked only once the cart list has an adapter with at least one row, so
        // it acts on a loaded cart.
        AppRule.idleUntil(() -> cart(home) != null && ((RecyclerView) cart(home).findViewById(R.id.cart_goods_rv)).getAdapter() != null
                && ((RecyclerView) cart(home).findViewById(R.id.cart_goods_rv)).getAdapter().getItemCount() > 0);
        cart(home).findViewById(R.id.addBtn).performClick();
        ConfirmOrderActivity checkout = AppRule.open(ConfirmOrderActivity.class, AppRule.nextStarted(home));
        checkout.findViewById(R.id.rl_fare_un_free_goods).performClick();
        final NeedFareGoodsListActivity list = AppRule.open(NeedFareGoodsListActivity.class, AppRule.nextStarted(checkout));
        final RecyclerView rows = list.findViewById(R.id.my_integral_income_expense_rev);
        AppRule.idleUntil(() -> rows.getAdapter() != null);

        assertEquals("需运费商品", ((TextView) list.findViewById(R.id.header_title)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount()); // of the chosen goods, only 橙汁 pays freight
        // The row is created and bound by hand because the list may not have laid out its children
        // yet, so no child view is there to read.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("橙汁 1L", ((TextView) holder.itemView.findViewById(R.id.need_fare_goods_name)).getText().toString());
    }

    /**
     * The null check covers the waits that start before the cart fragment has been added.
     */
    private static View cart(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("cart") == null ? null
                : home.getSupportFragmentManager().findFragmentByTag("cart").getView();
    }
}

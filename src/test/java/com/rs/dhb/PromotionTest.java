/*
 * Checks three promotion screens against the server: the list opening a full-discount page, adding
 * goods on a special-price page, and a group buy's submit opening checkout. Each test signs in to
 * home first. The detail screens take promotion_id as an extra and wait for their list adapters
 * before any row is used.
 */
package com.rs.dhb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.sale.activity.SaleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /** The promotion list opens a full-discount promotion's page with its rules and goods. */
    @Test
    public void fullDiscountOpensWithItsGoods() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SaleListActivity list = AppRule.open(SaleListActivity.class, new Intent(home, SaleListActivity.class));
        RecyclerView sales = list.findViewById(R.id.sale_list);
        // All five promotions must be loaded before the list is laid out, or the search below
        // could miss a row.
        AppRule.idleUntil(() -> sales.getAdapter() != null && sales.getAdapter().getItemCount() == 5);
        // The list is not attached to a window, so it is measured and laid out by hand; 4000 px of
        // height lets all five rows become children.
        sales.measure(0, 0);
        sales.layout(0, 0, 480, 4000);
        // row stays -1 if no row has that name; getChildAt(-1) then gives null and the click
        // throws.
        int row = -1;
        for (int i = 0; i < sales.getChildCount(); i++) {
            if ("饼干满减".equals(((TextView) sales.getChildAt(i).findViewById(R.id.sale_name)).getText().toString())) {
                row = i;
            }
        }
        sales.getChildAt(row).performClick();
        Intent started = AppRule.nextStarted(list);
        assertEquals(FullDiscountDetailActivity.class.getName(), started.getComponent().getClassName());

        FullDiscountDetailActivity detail = AppRule.open(FullDiscountDetailActivity.class, started);
        RecyclerView goods = detail.findViewById(R.id.buy_list);
        // Waiting on the name as well means the promotion's data is on screen before the counts
        // are read.
        AppRule.idleUntil(() -> goods.getAdapter() != null && "饼干满减".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        assertEquals(5, goods.getAdapter().getItemCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.rule_list)).getAdapter().getCount());
    }

    /** A goods added on a special-price promotion's page goes into the cart, and the footer shows the cart's count and total. */
    @Test
    public void addingOnAPromotionPageShowsTheCartInTheFooter() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SaleDetailActivity detail = AppRule.open(SaleDetailActivity.class,
                new Intent(home, SaleDetailActivity.class).putExtra("promotion_id", "301"));
        ListView buyList = detail.findViewById(R.id.buy_list);
        AppRule.idleUntil(() -> buyList.getAdapter() != null);
        // getView builds a fresh row bound to the first goods, and its add button still runs the
        // adapter's click handling.
        buyList.getAdapter().getView(0, null, buyList).findViewById(R.id.add).performClick();
        // The footer changes once the cart answer arrives, hence the wait; the count line shows
        // both counts with one decimal.
        AppRule.idleUntil(() -> "0.90".equals(((TextView) detail.findViewById(R.id.price)).getText().toString()));
        assertEquals("共1.0种商品，1.0个", ((TextView) detail.findViewById(R.id.totle_goods)).getText().toString());
    }

    /** A group buy keeps its quantities on the page; submitting passes the promotion check and opens checkout with them. */
    @Test
    public void groupBuySubmitOpensCheckout() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        SaleDetailActivity detail = AppRule.open(SaleDetailActivity.class,
                new Intent(home, SaleDetailActivity.class).putExtra("promotion_id", "304"));
        ListView buyList = detail.findViewById(R.id.buy_list);
        AppRule.idleUntil(() -> buyList.getAdapter() != null);
        View row = buyList.getAdapter().getView(0, null, buyList);
        row.findViewById(R.id.add).performClick();
        // There is no wait here: the group-buy total is expected on the page as soon as add is
        // clicked.
        assertEquals("18.00", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        detail.findViewById(R.id.rl_cart).performClick();
        Intent started = AppRule.nextStarted(detail);
        assertEquals(ConfirmOrderActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isGroupBuy", false));
        assertEquals("304", started.getStringExtra("promotion_id"));
        // The cart JSON doubles as the failure message, so a miss shows what was sent.
        assertTrue(started.getStringExtra("cart"), started.getStringExtra("cart").contains("\"goods_id\":\"1026\""));
    }
}

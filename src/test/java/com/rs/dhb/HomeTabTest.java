/*
 * Robolectric tests of the native home tab. Each test signs in, polls until the server's home data
 * has filled the tab's lists, and then checks counts, paging and the cart after a plus tap. The
 * cart checks go to the server through QuickBuyTest.inCart and AppRule.call. The last test finds
 * the update dialog among all shown dialogs by its version field.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.home.activity.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Returns 0 until the adapter is set, so polls on a count wait instead of throwing.
     */
    private static int count(HomeActivity home, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void homeTabShowsTheServersHomeAndPagesTopicGoods() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        // Twenty goods are the topic's first page.
        AppRule.idleUntil(() -> home.findViewById(R.id.rv_goods) != null && count(home, R.id.rv_goods) == 20);
        // 3 banners, with a copy of the last before and of the first after for the loop
        assertEquals(5, ((ViewPager) home.findViewById(R.id.fgm_goods_act)).getAdapter().getCount());
        // The home answer gives 3 categories, 5 brands and 2 notices.
        assertEquals(3, count(home, R.id.rv_category));
        assertEquals(5, count(home, R.id.rv_brand));
        assertEquals(2, ((ViewFlipper) home.findViewById(R.id.view_flipper_notice)).getChildCount());

        // the topic's second page of 5 and an empty cell that evens the grid
        ScrollView scroll = home.findViewById(R.id.home_sv);
        // Scrolling to the content's full height reaches the bottom, which loads the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // 26 is the first 20, plus the second page's 5, plus 1 empty cell.
        AppRule.idleUntil(() -> count(home, R.id.rv_goods) == 26);
        // line_bottom is visible once the topic has no more pages.
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_bottom).getVisibility());
    }

    @Test
    public void addingATopicGoodsReachesTheServersCartAndTheBadge() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        // goods 1005, which no other test puts in the cart
        AppRule.idleUntil(() -> count(home, R.id.rv_goods) == 20 && goods.findViewHolderForAdapterPosition(4) != null);
        double before = QuickBuyTest.inCart("1005");

        goods.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.add).performClick();

        // The badge must match the server's line count, read only after the add has landed.
        AppRule.idleUntil(() -> QuickBuyTest.inCart("1005") == before + 1);
        String lines = AppRule.call("cart", "getCartBaseInfo", "{\"skey\":\"" + AppUtils.deviceToken + "\"}")
                .getAsJsonObject("data").get("count").getAsString();
        AppRule.idleUntil(() -> lines.equals(((TextView) home.findViewById(R.id.icon_badge_num)).getText().toString()));
    }

    /** Plus on a goods with several units, ordered in its base unit, goes to its minimum order, in that unit. */
    @Test
    public void plusOnAMultiUnitGoodsAddsItsMinimumOrder() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        // goods 1004: 瓶, 板 and 箱, at least 2 瓶
        AppRule.idleUntil(() -> count(home, R.id.rv_goods) == 20 && goods.findViewHolderForAdapterPosition(3) != null);

        goods.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.add).performClick();

        AppRule.idleUntil(() -> QuickBuyTest.inCart("1004") > 0);
        // One tap adds 2, the minimum order, not 1. The delta 0 makes the double comparison exact.
        assertEquals(2, QuickBuyTest.inCart("1004"), 0);
    }

    @Test
    public void newerVersionOnTheServerOpensTheUpdateDialog() throws Exception {
        AppRule.signInToHome("13800000001");
        // the coupon dialog may open on top of it
        AppRule.idleUntil(() -> updateDialog() != null);
        assertTrue(updateDialog().isShowing());
        assertEquals("3.17.0", ((TextView) updateDialog().findViewById(R.id.update_version)).getText().toString());
    }

    private static Dialog updateDialog() {
        // The first shown dialog that has an update_version view is returned, or null if none
        // does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.update_version) != null) {
                return dialog;
            }
        }
        return null;
    }
}

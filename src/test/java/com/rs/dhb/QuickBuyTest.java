/*
 * Opens quick buy, whose tabs group goods bought before by brand, and moves to the third tab.
 * Paging is checked through the activity's static goodsList: five after the first page, eight
 * after load-more. The test then adds the first row's goods and waits until the server's cart
 * holds more of it, as read by inCart from goodsShowList.
 */
package com.rs.dhb;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class QuickBuyTest {

    /** The goods bought before, grouped by brand: a group's list loads page by page and adds to the cart. */
    @Test
    public void brandGroupPagesAndAddsToTheCart() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        QuickBuyActivity quick = AppRule.open(QuickBuyActivity.class, new Intent(home, QuickBuyActivity.class).putExtra("type", 0));
        TabLayout groups = quick.findViewById(R.id.quick_buy_tabs);
        // The tab must be present and named before the pager is moved to it.
        AppRule.idleUntil(() -> groups.getTabCount() == 4 && "脆香".equals(String.valueOf(groups.getTabAt(2).getText())));
        ((ViewPager) quick.findViewById(R.id.quick_buy_pager)).setCurrentItem(2);
        AppRule.idleUntil(() -> QuickBuyActivity.goodsList.size() == 5);

        View page = null;
        for (Fragment fragment : quick.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their pnum argument, which holds the tab's brand name.
            if ("脆香".equals(fragment.getArguments().getString("pnum"))) {
                page = fragment.getView();
            }
        }
        ((TwinklingRefreshLayout) page.findViewById(R.id.quick_buy_refresh)).startLoadMore();
        // The second page adds three goods to the static list, 5 + 3 = 8.
        AppRule.idleUntil(() -> QuickBuyActivity.goodsList.size() == 8);

        RecyclerView list = page.findViewById(R.id.quick_buy_list);
        // Measuring and laying out by hand gives the detached list its children; row 0 shows
        // goodsList's first goods.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View row = list.getChildAt(0);
        String goodsId = QuickBuyActivity.goodsList.get(0).getGoods_id();
        // The check below uses greater-than, since the cart may already hold some of this goods.
        double before = inCart(goodsId);
        row.findViewById(R.id.add).performClick();
        AppRule.idleUntil(() -> inCart(goodsId) > before);
    }

    /** The quantity of the goods in the account's cart on the stand-in. */
    static double inCart(String goodsId) throws Exception {
        JsonObject list = AppRule.call("cart", "goodsShowList", "{\"skey\":\"" + AppUtils.deviceToken + "\"}")
                .getAsJsonObject("data").getAsJsonObject("list");
        // Sums quantity over every cart line of the goods; the list is keyed by goods id, and a
        // goods id that isn't there gives 0.
        double total = 0;
        if (list.has(goodsId)) {
            for (Map.Entry<String, JsonElement> line : list.getAsJsonObject(goodsId).entrySet()) {
                total += line.getValue().getAsJsonObject().get("quantity").getAsDouble();
            }
        }
        return total;
    }
}

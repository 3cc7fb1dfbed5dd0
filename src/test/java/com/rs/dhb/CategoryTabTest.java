/*
 * Robolectric tests of the category tab. Each test signs in to the home screen, opens the tab,
 * drives its list, filter, sort and add controls, and polls with AppRule.idleUntil until the
 * expected state appears. The goods shown are read straight from the list adapter's private
 * goodsList field. The cart checks ask the server through AppRule.call with the device token as
 * skey, so they test what reached the server rather than the app's own copy.
 */
package com.rs.dhb;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.activity.CategoryNewFragment;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /** The loading box is one static dialog: close it so that no later test meets this test's window. */
    @After
    public void closeLoadingBox() {
        // The dismiss runs after every test, including failed ones, because it sits in @After.
        LoadingDialog.dismiss();
    }

    @Test
    public void pickingACategoryShowsItsFirstPageAndLoadMoreAddsTheSecond() throws Exception {
        // Signing in returns the HomeActivity whose tab bar the helper clicks.
        Fragment tab = openCategoryTab(AppRule.signInToHome("13800000001"));
        assertTrue(tab instanceof CategoryFragment);
        RecyclerView goods = goodsList(tab);
        // Thirty items are one full first page. Later steps rely on the list having loaded once.
        AppRule.idleUntil(() -> goods(goods).size() == 30);

        ListView groups = tab.getView().findViewById(R.id.grp_lv);
        assertEquals("食品饮料", ((TextView) groups.getChildAt(0)).getText().toString());
        groups.getChildAt(0).performClick();
        // The size alone is already 30 from the first load. Requiring goods 1001 at the top shows
        // the category's own page has replaced it.
        AppRule.idleUntil(() -> goods(goods).size() == 30 && "1001".equals(goods(goods).get(0).getGoods_id()));

        // the pull-up at the end of the list (the refresh layout stand-in's load-more)
        goods.scrollBy(0, 100000);
        ((TwinklingRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).startLoadMore();
        // The first page's 30 plus the 3 goods of the second page make 33.
        AppRule.idleUntil(() -> goods(goods).size() == 33);
    }

    @Test
    public void aPriceFilterNarrowsTheListToTheGoodsInRange() throws Exception {
        Fragment tab = openCategoryTab(AppRule.signInToHome("13800000001"));
        RecyclerView goods = goodsList(tab);
        AppRule.idleUntil(() -> goods(goods).size() == 30);

        tab.getView().findViewById(R.id.goods_order_c).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ScreeningDialog);
        Dialog screening = ShadowDialog.getLatestDialog();
        ((EditText) screening.findViewById(R.id.screening_price_min)).setText("10");
        ((EditText) screening.findViewById(R.id.screening_price_max)).setText("20");
        screening.findViewById(R.id.screening_ok).performClick();

        AppRule.idleUntil(() -> goods(goods).size() == 10);
        for (GoodsItem item : goods(goods)) {
            double price = Double.parseDouble(item.getWhole_price());
            assertTrue(item.getGoods_name() + " " + price, price >= 10 && price <= 20);
        }
    }

    @Test
    public void sortingByPriceOrdersTheList() throws Exception {
        Fragment tab = openCategoryTab(AppRule.signInToHome("13800000001"));
        RecyclerView goods = goodsList(tab);
        AppRule.idleUntil(() -> goods(goods).size() == 30);

        tab.getView().findViewById(R.id.price_sort).performClick();
        // The first tap sorts high to low, so 39.00 comes first. The second tap reverses the
        // order, putting 1.50 first.
        AppRule.idleUntil(() -> goods(goods).size() == 30 && "39.00".equals(goods(goods).get(0).getWhole_price()));
        assertOrdered(goods(goods), -1);

        tab.getView().findViewById(R.id.price_sort).performClick();
        AppRule.idleUntil(() -> goods(goods).size() == 30 && "1.50".equals(goods(goods).get(0).getWhole_price()));
        assertOrdered(goods(goods), 1);
    }

    /** A sort tapped while the one before it still loads is the one the list shows. */
    @Test
    public void aSortTappedWhileAnotherLoadsIsTheOneShown() throws Exception {
        Fragment tab = openCategoryTab(AppRule.signInToHome("13800000001"));
        RecyclerView goods = goodsList(tab);
        AppRule.idleUntil(() -> goods(goods).size() == 30);

        // Both taps go out before the first answer arrives. Only the second tap's ascending order
        // may end up in the list.
        tab.getView().findViewById(R.id.price_sort).performClick();
        tab.getView().findViewById(R.id.price_sort).performClick();
        AppRule.idleUntil(() -> goods(goods).size() == 30 && "1.50".equals(goods(goods).get(0).getWhole_price()));
        assertOrdered(goods(goods), 1);
    }

    @Test
    public void addingAGoodsReachesTheServersCartAndTheBadge() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        Fragment tab = openCategoryTab(home);
        RecyclerView goods = goodsList(tab);
        // Waiting for a bound child row makes getChildAt(0) below non-null.
        AppRule.idleUntil(() -> goods(goods).size() == 30 && goods.getChildCount() > 0);
        assertEquals("1001", goods(goods).get(0).getGoods_id());
        // The quantity is read before the tap, so the test holds whatever earlier tests left in
        // the server cart.
        double before = quantityInCart("1001");

        goods.getChildAt(0).findViewById(R.id.add).performClick();

        AppRule.idleUntil(() -> quantityInCart("1001") == before + 1);
        // The badge must show the server's count of cart lines. It is read only after the add has
        // landed, so it already includes goods 1001.
        String lines = AppRule.call("cart", "getCartBaseInfo", "{\"skey\":\"" + AppUtils.deviceToken + "\"}")
                .getAsJsonObject("data").get("count").getAsString();
        AppRule.idleUntil(() -> lines.equals(((TextView) home.findViewById(R.id.icon_badge_num)).getText().toString()));
    }

    @Test
    public void aGoodsWithOptionsOpensTheOptionsDialog() throws Exception {
        Fragment tab = openCategoryTab(AppRule.signInToHome("13800000001"));
        RecyclerView goods = goodsList(tab);
        AppRule.idleUntil(() -> goods(goods).size() == 30);
        // Goods 1003 at position 2 has options. Its row's add_btn opens the options dialog, where
        // a plain goods row uses add.
        assertEquals("1003", goods(goods).get(2).getGoods_id());
        // A row's holder exists only once it is laid out, hence the scroll and the wait.
        goods.scrollToPosition(2);
        AppRule.idleUntil(() -> goods.findViewHolderForAdapterPosition(2) != null);

        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.add_btn).performClick();

        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theNewLayoutChosenByTheConfigPicksACategoryAndListsIt() throws Exception {
        HomeActivity home = AppRule.signInToHome("13800000001");
        // The display type is set before the tab is opened, because the tab picks
        // CategoryNewFragment over CategoryFragment when it is created.
        DhbApplication.appConfig.setGoods_category_display_type("new");
        Fragment tab = openCategoryTab(home);
        assertTrue(tab instanceof CategoryNewFragment);
        RecyclerView goods = tab.getView().findViewById(R.id.gds_rv);
        AppRule.idleUntil(() -> goods(goods).size() == 30);

        ListView firsts = tab.getView().findViewById(R.id.grp_lv);
        AppRule.idleUntil(() -> firsts.getChildCount() == 3);
        firsts.getChildAt(0).performClick();
        RecyclerView level3 = tab.getView().findViewById(R.id.level3_rv_right);
        AppRule.idleUntil(() -> level3.isShown() && level3.getChildCount() > 0);
        TextView drinks = (TextView) level3.getChildAt(0);
        assertEquals("饮料", drinks.getText().toString());
        drinks.performClick();

        AppRule.idleUntil(() -> goods(goods).size() == 15 && goods.isShown());
        // Every "1" character is stripped from the title path before comparing with the two
        // category names joined.
        assertEquals("食品饮料饮料", ((TextView) tab.getView().findViewById(R.id.id_title_path_tv)).getText().toString().replace("1", ""));
    }

    private static Fragment openCategoryTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.home_categry).performClick();
        // The fragment is found by the "category" tag. The helper also waits for its view, because
        // the tests call getView right away.
        AppRule.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("category") != null
                && home.getSupportFragmentManager().findFragmentByTag("category").getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag("category");
    }

    /** The old layout adds its goods list once the category tree is in. */
    private static RecyclerView goodsList(Fragment tab) throws Exception {
        AppRule.idleUntil(() -> tab.getView().findViewById(R.id.gds_rv) != null);
        return tab.getView().findViewById(R.id.gds_rv);
    }

    /** The goods the list's adapter shows. */
    @SuppressWarnings("unchecked")
    private static List<GoodsItem> goods(RecyclerView list) throws Exception {
        // Before the adapter is set the list counts as empty, so size checks keep waiting instead
        // of throwing.
        if (list.getAdapter() == null) {
            return Collections.emptyList();
        }
        // getDeclaredField looks only at the adapter's own class, not its superclasses. A renamed
        // field throws NoSuchFieldException.
        Field field = list.getAdapter().getClass().getDeclaredField("goodsList");
        field.setAccessible(true);
        return (List<GoodsItem>) field.get(list.getAdapter());
    }

    private static void assertOrdered(List<GoodsItem> items, int direction) {
        // Lists of zero or one item pass without a comparison. Example with direction -1: 39.00
        // then 20.00 gives compare -1 times -1, which is 1, and passes.
        for (int i = 1; i < items.size(); i++) {
            double before = Double.parseDouble(items.get(i - 1).getWhole_price());
            double after = Double.parseDouble(items.get(i).getWhole_price());
            assertTrue(before + " then " + after, Double.compare(after, before) * direction >= 0);
        }
    }

    /** The goods' quantity in the signed-in client's cart on the server (its price line 5001 for goods 1001). */
    private static double quantityInCart(String goodsId) throws Exception {
        // data.list on the server is keyed by goods id. Each entry holds that goods' lines keyed
        // by line, and only the first line is read.
        JsonObject cart = AppRule.call("cart", "goodsShowList", "{\"skey\":\"" + AppUtils.deviceToken + "\"}")
                .getAsJsonObject("data").getAsJsonObject("list");
        if (!cart.has(goodsId)) {
            // A goods missing from the cart counts as quantity 0, so "before + 1" also works for a
            // first add.
            return 0;
        }
        JsonObject line = cart.getAsJsonObject(goodsId).entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("5001", line.get("price_id").getAsString());
        return line.get("quantity").getAsDouble();
    }
}

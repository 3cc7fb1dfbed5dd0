/*
 * Opens the goods list screen against the test server, once for a promotion and once for a
 * category, and checks which goods its adapter holds. The static goods helper reads the adapter's
 * private goodsList by reflection, so the tests see the data behind the rows rather than only the
 * rows that were laid out. Every test signs in first, and the loading box is dismissed after each
 * one because it is shared.
 */
package com.rs.dhb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** The loading box is one static dialog: close it so that no later test meets this test's window. */
    @After
    public void closeLoadingBox() {
        LoadingDialog.dismiss();
    }

    /**
     * The full_gift_id extra makes the list load the goods of one promotion, and the title extra
     * becomes the screen's title.
     */
    @Test
    public void theGoodsListOfAPromotionShowsItsGoodsAndSortsThem() throws Exception {
        AppRule.signInToHome("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("full_gift_id", "303");
        intent.putExtra("title", "零食满百赠");
        GoodsListActivity list = AppRule.open(GoodsListActivity.class, intent);
        RecyclerView goods = list.findViewById(R.id.gds_rv);
        AppRule.idleUntil(() -> goods(goods).size() == 3);
        assertEquals("零食满百赠", list.getTitle().toString());
        assertEquals("1017", goods(goods).get(0).getGoods_id());

        list.findViewById(R.id.price_sort).performClick();
        // After the price sort the same three goods come back in a new order, with 1025 first
        // instead of 1017; the wait covers the reload.
        AppRule.idleUntil(() -> goods(goods).size() == 3 && "1025".equals(goods(goods).get(0).getGoods_id()));
    }

    @Test
    public void aGoodsWithOptionsOpensTheOptionsDialogAndARowTheGoodsDetail() throws Exception {
        AppRule.signInToHome("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("category_id", "22");
        GoodsListActivity list = AppRule.open(GoodsListActivity.class, intent);
        RecyclerView goods = list.findViewById(R.id.gds_rv);
        // Both the adapter data and the laid out rows are awaited, so getChildAt can be used for
        // either row below.
        AppRule.idleUntil(() -> goods(goods).size() == 2 && goods.getChildCount() == 2);
        // The server's order is not assumed; the row that holds goods 1003, which has options, is
        // picked from the adapter data.
        View row = goods.getChildAt("1003".equals(goods(goods).get(0).getGoods_id()) ? 0 : 1);

        row.findViewById(R.id.add_btn).performClick();
        AppRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        // The options dialog is dismissed so the name click below reaches the row and not the
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        row.findViewById(R.id.name).performClick();
        // Clicking the name only starts the detail intent; the test reads that intent and does not
        // open the activity.
        Intent detail = AppRule.nextStarted(list);
        assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("goodsItemId"));
    }

    /** The goods the list's adapter shows. */
    @SuppressWarnings("unchecked")
    static List<GoodsItem> goods(RecyclerView list) throws Exception {
        // Returns an empty list before the adapter is set, so the idle waits can keep polling
        // without a null check.
        if (list.getAdapter() == null) {
            return Collections.emptyList();
        }
        // Throws NoSuchFieldException if the adapter class has no goodsList field, which fails the
        // test at once.
        Field field = list.getAdapter().getClass().getDeclaredField("goodsList");
        field.setAccessible(true);
        return (List<GoodsItem>) field.get(list.getAdapter());
    }
}

package com.rs.dhb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.shoppingcar.activity.NeedFareGoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;

/** The goods of an order that pay freight, as checkout opens the list for the signed-in client. */
@RunWith(RobolectricTestRunner.class)
public class FreightGoodsTest {

    @Test
    public void listShowsTheServersFreightGoods() throws Exception {
        // the client app's main process, which ListActivity tells from the merchant app by its name
        ShadowApplication.setProcessName("com.rs.Szpllp.com");
        AppRule.pointAppAtServer();
        LoginActivity login = AppRule.open(LoginActivity.class, new Intent());
        AppRule.submitLogin(login, "13800000001", "123456", true);
        AppRule.nextStarted(login);
        Intent intent = new Intent(login, NeedFareGoodsListActivity.class);
        intent.putExtra("address_id", "1");
        intent.putExtra("distrib_mode", "物流配送");
        final NeedFareGoodsListActivity list = AppRule.open(NeedFareGoodsListActivity.class, intent);
        final RecyclerView rows = list.findViewById(R.id.my_integral_income_expense_rev);
        AppRule.idleUntil(() -> rows.getAdapter() != null);

        assertEquals("需运费商品", ((TextView) list.findViewById(R.id.header_title)).getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        String[] names = {"T恤 纯棉", "橙汁 1L", "桃汁 1L"};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, i);
            assertEquals(names[i], ((TextView) holder.itemView.findViewById(R.id.need_fare_goods_name)).getText().toString());
        }
    }
}

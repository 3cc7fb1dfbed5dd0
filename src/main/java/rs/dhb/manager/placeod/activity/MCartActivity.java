/*
 * Shows the valet-order cart straight from the shared MHomeActivity.cartGoodsMap. Each option of
 * each goods gets one two-line list row, and two reactive helpers compute a count line and a total
 * line from the same map. Nothing is copied, so the screen shows the map as it stands when
 * onCreate runs.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.SilentObserver;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 代客下单购物车：购物车里的规格行，种类、件数和合计金额
 */
public class MCartActivity extends DHBActivity {

    /** 本次下单的购物车会话 */
    public static String cartSessionId;

    /** 收货地址页的回调（7 选中地址，6 新增地址）：回到购物车 */
    public ResultCallback2 resultListener = new ResultCallback2() {
        @Override
        public void onResult(int type, int code, Object data) {
            // Popping the back stack drops the address fragment and shows what was under it.
            getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_cart);
        List<Map<String, String>> rows = new ArrayList<>();
        for (MCartOfflineGoodsModel goods : MHomeActivity.cartGoodsMap.values()) {
            // Each option is a separate row, so a goods with three options gives three rows.
            for (MCartOfflineOptionsModel option : goods.optionsList) {
                Map<String, String> row = new HashMap<>();
                // A null option name leaves just the goods name followed by a trailing space.
                row.put("name", goods.goods_name + " " + (option.options_name == null ? "" : option.options_name));
                // options_count is shown as stored and chosen_price gets two decimals, so "3" and
                // 12.5 give "3 × 12.50".
                row.put("count", option.options_count + " × " + NumberUtils.formatByScale(option.chosen_price, 2));
                rows.add(row);
            }
        }
        ((ListView) findViewById(R.id.m_cart_list)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Results are moved to the main thread before the TextView is touched; the first element
        // is truncated to int and the second is formatted as text.
        DbRxHelper.calculateCartTotals(MHomeActivity.cartGoodsMap).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SilentObserver<double[]>() {
                    @Override
                    public void onNext(double[] number) {
                        ((TextView) findViewById(R.id.m_cart_count)).setText(getString(R.string.gongzhong_m16,
                                (int) number[0], NumberUtils.doubleToString(number[1])));
                    }

                    // On error the count line keeps its layout text.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
        DbRxHelper.calculateCartPrice(MHomeActivity.cartGoodsMap).subscribe(new SilentObserver<Double>() {
            @Override
            public void onNext(Double price) {
                ((TextView) findViewById(R.id.m_cart_total)).setText(getString(R.string.heji_m16, NumberUtils.formatByScale(price, 2)));
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}

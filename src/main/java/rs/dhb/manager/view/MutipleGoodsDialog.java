/*
 * Lists goods in a ListView whose ArrayAdapter wraps the caller's list itself, so updateGoods can
 * edit the entries in place and then refresh the rows. Each row shows the name, the cart quantity
 * and either the cart price or the whole price. Tapping a row sends that entry to the
 * ResultCallback with code 3.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 一个条码扫出多个商品：列出这些商品（名称、价格、已加数量），点一行把商品交给回调（3：选这个商品）
 */
public class MutipleGoodsDialog extends Dialog {

    private final List<MPLGoodsListResult.MPLGoodsList> goodsList;
    private ResultCallback callback;
    private ArrayAdapter<MPLGoodsListResult.MPLGoodsList> adapter;
    /** 为这个客户下单 */
    private String clientId;

    public MutipleGoodsDialog(Context context, int themeResId, List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        super(context, themeResId);
        this.goodsList = goodsList;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        // Because the constructor is given a text view id, the base adapter fills goods_name with
        // toString(); getView then overwrites it with the real name.
        adapter = new ArrayAdapter<MPLGoodsListResult.MPLGoodsList>(getContext(), R.layout.item_mscan_add, R.id.goods_name, goodsList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                MPLGoodsListResult.MPLGoodsList goods = getItem(position);
                // Done for every row, recycled or new. Below, a null cart_num leaves the quantity
                // blank and a value of 3 shows as ×3; the price uses cart_price and falls back to
                // whole_price when no cart price is set.
                row.findViewById(R.id.goods_img).setVisibility(View.GONE);
                ((TextView) row.findViewById(R.id.goods_name)).setText(goods.getGoods_name());
                ((TextView) row.findViewById(R.id.goods_num)).setText(goods.getCart_num() == null ? "" : "×" + goods.getCart_num());
                ((TextView) row.findViewById(R.id.goods_price)).setText("¥" + (goods.getCart_price() != null ? goods.getCart_price() : goods.getWhole_price()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // position indexes goodsList directly, which is the same list the adapter
                    // shows.
                    callback.callBack(3, goodsList.get(position));
                }
            }
        });
        setContentView(list);
    }

    /** 购物车里这个商品变了：行上的单位、改过的价格（-1 为未改）和数量跟着变 */
    public void updateGoods(String goodsId, String units, double specialPrice, String count) {
        // Every entry with this id is updated, so duplicates stay in step. A specialPrice of -1
        // clears cart_price, so the row falls back to whole_price, while 8.5 is stored as "8.5".
        for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            if (goods.getGoods_id().equals(goodsId)) {
                goods.setCart_units(units);
                goods.setCart_price(specialPrice == -1 ? null : String.valueOf(specialPrice));
                goods.setCart_num(count);
            }
        }
        // There is no adapter before onCreate; the edited entries then show once the list is
        // built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

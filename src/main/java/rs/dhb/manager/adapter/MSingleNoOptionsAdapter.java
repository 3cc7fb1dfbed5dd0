/*
 * Binds goods without options in a RecyclerView through BaseQuickAdapter. Each row shows the name,
 * the cart price or else the wholesale price with its base unit, and an editable quantity. Edits
 * are written straight back into the row's item and reported through the shared ChildClickListener
 * with code 2; the keyboard's done action reports code 200. The listener may be set at any time,
 * and until then both events are dropped.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;

import java.util.List;

import app.manager.helper.DecimalInputHelper;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 无规格商品弹窗的行：商品名、价格与数量输入（小数位按数量精度设置）；数量变了回调 2，输入法“完成”回调 200
 */
public class MSingleNoOptionsAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

    private MPlaceODAdapter.ChildClickListener listener;

    public MSingleNoOptionsAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data) {
        super(layoutResId, data);
    }

    public void setOnChildClickListener(MPlaceODAdapter.ChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList item) {
        helper.setText(R.id.goods_name, item.getGoods_name());
        // The cart price wins whenever it is non-null; the wholesale price is only the fallback.
        String price = item.getCart_price() != null ? item.getCart_price() : item.getWhole_price();
        helper.setText(R.id.goods_price, "¥" + price + (item.getBase_units() == null ? "" : "/" + item.getBase_units()));
        final EditText input = helper.getView(R.id.mpet_e);
        new DecimalInputHelper().applyQuantityFilter(input);
        // The watcher this EditText got at its last bind is kept in its tag and removed first.
        // Otherwise a recycled view would also write edits into its old item, and the setText
        // below would fire a code 2 callback for a value the user never typed.
        Object old = input.getTag();
        if (old instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) old);
        }
        input.setText(item.getCart_num());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The item is updated before the callback, so the listener can read the new
                // quantity from it.
                item.setCart_num(s.toString());
                if (listener != null) {
                    // getAdapterPosition is read when the text changes, not captured at bind time,
                    // so it follows rows that have moved since.
                    listener.onChildClick(2, helper.getAdapterPosition(), item, input);
                }
            }
        };
        input.addTextChangedListener(watcher);
        input.setTag(watcher);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    listener.onChildClick(200, helper.getAdapterPosition(), item, v);
                    // Returning true consumes the done action; any other action, or done with no
                    // listener set, falls through to the default handling.
                    return true;
                }
                return false;
            }
        });
    }
}

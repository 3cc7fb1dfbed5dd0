/*
 * Draws the valet-order goods rows and turns input on them into calls on one ChildClickListener,
 * such as OfflineGoodsPresenter. Goods with options show an options button carrying their cart
 * count; other goods show a quantity box whose text is sent when the keyboard's done action fires.
 * Without a listener no input is stored or sent.
 */
package rs.dhb.manager.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 代客下单商品列表的行：商品名、价格；无规格商品输入数量，有规格商品点“选规格”
 */
public class MPlaceODAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

    /** 行上的动作：id 为动作，data 为这一行的商品 */
    public interface ChildClickListener {
        void onChildClick(int id, int position, Object data, View view);
    }

    private ChildClickListener listener;
    private boolean singleGoodsMode;

    public MPlaceODAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data, boolean singleGoodsMode) {
        super(layoutResId, data);
        this.singleGoodsMode = singleGoodsMode;
    }

    public void setConfig(ChildClickListener listener) {
        this.listener = listener;
    }

    /** 关联商品模式：第一行是选中的商品 */
    public void setSingleGoodsMode(boolean singleGoodsMode) {
        this.singleGoodsMode = singleGoodsMode;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList item) {
        helper.setText(R.id.goods_name, item.getGoods_name());
        helper.setText(R.id.goods_price, "¥" + item.getWhole_price() + (item.getBase_units() == null ? "" : "/" + item.getBase_units()));
        // Listeners and the selected state are set again on every bind, so recycled rows carry no
        // state from the goods they showed before.
        helper.itemView.setSelected(singleGoodsMode && helper.getAdapterPosition() == 0);
        final EditText input = helper.getView(R.id.input);
        TextView add = helper.getView(R.id.tv_add);
        input.setVisibility(item.isHasOptions() ? View.GONE : View.VISIBLE);
        add.setVisibility(item.isHasOptions() ? View.VISIBLE : View.GONE);
        // A cart count of 3 shows 选规格(3); a null count shows the plain label.
        add.setText(item.getCart_num() == null ? "选规格" : "选规格(" + item.getCart_num() + ")");
        // A null count leaves the quantity box empty.
        input.setText(item.getCart_num());
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    // The typed text is written into the item before the callback, because the
                    // receiver reads the quantity from the item; 1 and 3 are the presenter's
                    // ACTION_COUNT and ACTION_OPTIONS.
                    item.setCart_num(input.getText().toString());
                    listener.onChildClick(1, helper.getAdapterPosition(), item, v);
                    // Returning true consumes the done action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildClick(3, helper.getAdapterPosition(), item, v);
                }
            }
        });
    }
}

/*
 * Cart row for one goods line. The constructor passes the select, remark and delete views to
 * setViewClickable once per holder. onBindItem fills the select state, name, price and quantity
 * input from the ListBean. It uses setTextOrHide for the options name and the error message, since
 * either may be absent. MultiSpecHolder reuses all of this.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * A goods line: select, name, price, quantity editor, remark and delete.
 */
public class GoodsHolder extends BaseCartViewHolder {

    public GoodsHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.item_select, true);
        setViewClickable(R.id.remark, true);
        setViewClickable(R.id.delete, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        bindSelectState(item, R.id.item_select, R.id.delete);
        setViewText(R.id.goods_name, item.getGoods_name());
        setTextOrHide(R.id.goods_options, item.getGoods_options_name());
        setViewText(R.id.goods_price, item.getPrice());
        setTextOrHide(R.id.error_tv, item.getError_message());
        bindInputView(R.id.cart_input, item);
    }
}

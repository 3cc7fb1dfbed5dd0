/*
 * Cart row for a goods that can't be ordered as it is. It shows the name and price, the error
 * message through setTextOrHide, and the quantity input. Unlike GoodsHolder, it registers only the
 * remark and delete views and binds no select state.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * A goods that can't be ordered as it is: why, its quantity to fix, remark and delete.
 */
public class UnableGoodsHolder extends BaseCartViewHolder {

    public UnableGoodsHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.remark, true);
        setViewClickable(R.id.delete, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getGoods_name());
        setViewText(R.id.goods_price, item.getPrice());
        setTextOrHide(R.id.error_tv, item.getError_message());
        bindInputView(R.id.cart_input, item);
    }
}

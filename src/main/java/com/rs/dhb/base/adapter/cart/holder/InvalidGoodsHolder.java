/*
 * Cart row for a goods that can no longer be bought. It shows the name and, through setTextOrHide,
 * the error message. Only the delete view is registered, and there is no select state or quantity
 * input.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * A goods that can no longer be bought: why, and delete.
 */
public class InvalidGoodsHolder extends BaseCartViewHolder {

    public InvalidGoodsHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.delete, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getGoods_name());
        setTextOrHide(R.id.error_tv, item.getError_message());
    }
}

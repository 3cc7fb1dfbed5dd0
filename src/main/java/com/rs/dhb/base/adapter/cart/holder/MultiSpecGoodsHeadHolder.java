/*
 * Cart head row of a goods with options. Its select view is registered once in the constructor,
 * and onBindItem shows only the goods name.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of a goods with options: selects all its options.
 */
public class MultiSpecGoodsHeadHolder extends BaseCartViewHolder {

    public MultiSpecGoodsHeadHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.item_select, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getGoods_name());
    }
}

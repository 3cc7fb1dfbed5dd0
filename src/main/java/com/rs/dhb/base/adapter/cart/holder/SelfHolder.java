/*
 * Cart head row of the company's own goods. It shows the item's goods_name and registers no
 * clickable view.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of the company's own goods.
 */
public class SelfHolder extends BaseCartViewHolder {

    public SelfHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getGoods_name());
    }
}

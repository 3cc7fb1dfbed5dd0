/*
 * Cart row for one goods inside a package. It shows the name and the quantity with an "x" in
 * front, so 3 gives "x3". No view is registered as clickable.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * One goods inside a package, with its quantity.
 */
public class PackageGoodsHolder extends BaseCartViewHolder {

    public PackageGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getGoods_name());
        setViewText(R.id.goods_quantity, "x" + item.getQuantity());
    }
}

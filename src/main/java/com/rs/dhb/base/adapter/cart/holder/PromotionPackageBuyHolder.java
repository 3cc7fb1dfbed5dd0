/*
 * Cart row for a package bought as one unit. It registers the select and delete_promotion views
 * and shows the promotion name in goods_name. Its quantity is bound through bindQuantityInput,
 * unlike the bindInputView used by goods rows.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * A package bought as one: sets for all its goods at once.
 */
public class PromotionPackageBuyHolder extends BaseCartViewHolder {

    public PromotionPackageBuyHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.item_select, true);
        setViewClickable(R.id.delete_promotion, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.goods_name, item.getPromotion_name());
        bindQuantityInput(R.id.cart_input, item);
    }
}

/*
 * Cart head row of a promotion group. The select, promotion and delete_promotion views are
 * registered once in the constructor, and onBindItem writes the promotion name into the promotion
 * view.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of a promotion group: selects its goods, opens the promotion, deletes the group.
 */
public class PromotionHolder extends BaseCartViewHolder {

    public PromotionHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.item_select, true);
        setViewClickable(R.id.promotion, true);
        setViewClickable(R.id.delete_promotion, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.promotion, item.getPromotion_name());
    }
}

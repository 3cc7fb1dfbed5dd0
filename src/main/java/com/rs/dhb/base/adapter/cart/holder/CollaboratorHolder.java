/*
 * Cart head row of a collaborator's goods. The constructor passes the select view and the
 * collaborator name view to setViewClickable once per holder. onBindItem only writes the
 * collaborator name into that same view.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

/**
 * Head of a collaborator's goods: selects them, opens the collaborator's goods.
 */
public class CollaboratorHolder extends BaseCartViewHolder {

    public CollaboratorHolder(View itemView) {
        super(itemView);
        setViewClickable(R.id.item_select, true);
        setViewClickable(R.id.id_cart_collaborator, true);
    }

    @Override
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        setViewText(R.id.id_cart_collaborator, item.getCollaborator_name());
    }
}

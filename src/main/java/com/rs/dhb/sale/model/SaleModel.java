/*
 * Copies cart quantities into a promotion's buy rows, changing the rows in place.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.CartShowResult;

import java.util.List;

import app.cart.CartManager;

/**
 * 促销活动的本地数据
 */
public class SaleModel {

    /** Each buy row's number becomes the quantity the cart holds of it under this promotion. */
    public void mergeDBData(List<SaleDetailResultNew.DataBean.BuyListBean> buyList, String promotionId, String promotionType) {
        if (buyList == null) {
            return;
        }
        for (SaleDetailResultNew.DataBean.BuyListBean item : buyList) {
            // The key is built from the price, the promotion id and the type, so only the entry
            // saved under this promotion matches.
            CartShowResult.CartShowBean bean = CartManager.getCartBean(item.getGoods_id(),
                    CartManager.buildCartKey(item.getPrice_id(), promotionId, promotionType));
            // Rows with no cart entry keep the number from the response.
            if (bean != null) {
                item.setNumber(bean.quantity);
            }
        }
    }
}

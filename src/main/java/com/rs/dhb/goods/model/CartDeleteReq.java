/*
 * Builds cart/del entries from cart rows. The single-row and same-promotion overloads only collect
 * rows into a list and hand it to the list overload, which is the one place that filters and
 * copies fields. Every CartItem passed in is cast to NewCartResult.DataBean.ListBean, so any other
 * CartItem type throws ClassCastException.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One cart line sent in the "list" of cart/del.
 */
public class CartDeleteReq {

    public String cart_item_unique_id;
    public String goods_id;
    public String price_id;
    public String promotion_id;
    public String promotion_type;

    public String getCart_item_unique_id() {
        return cart_item_unique_id;
    }

    /** The line of one row; group rows (no price_id) give none. */
    public static List<CartDeleteReq> getCartDeleteReq(CartItem item) {
        List<CartItem> items = new ArrayList<>();
        items.add(item);
        return getCartDeleteReq(items);
    }

    /** The lines of every row in the same promotion as the given row. */
    public static List<CartDeleteReq> getCartDeleteReq(CartItem item, List<CartItem> rows) {
        // When the chosen row's promotion_id is null, no row matches and the result is empty. Rows
        // match on equal promotion_id only: with id P1, every P1 row is collected, including the
        // chosen row itself.
        String promotionId = ((NewCartResult.DataBean.ListBean) item).getPromotion_id();
        List<CartItem> items = new ArrayList<>();
        for (CartItem row : rows) {
            if (promotionId != null && promotionId.equals(((NewCartResult.DataBean.ListBean) row).getPromotion_id())) {
                items.add(row);
            }
        }
        return getCartDeleteReq(items);
    }

    public static List<CartDeleteReq> getCartDeleteReq(List<CartItem> items) {
        List<CartDeleteReq> reqs = new ArrayList<>();
        for (CartItem item : items) {
            NewCartResult.DataBean.ListBean bean = (NewCartResult.DataBean.ListBean) item;
            // Group rows have no price_id and are left out, so the result can be shorter than the
            // input, or empty.
            if (StringUtils.isEmpty(bean.getPrice_id())) {
                continue;
            }
            CartDeleteReq req = new CartDeleteReq();
            req.cart_item_unique_id = bean.getCart_item_unique_id();
            req.goods_id = bean.getGoods_id();
            req.price_id = bean.getPrice_id();
            req.promotion_id = bean.getPromotion_id();
            req.promotion_type = bean.getPromotion_type();
            reqs.add(req);
        }
        return reqs;
    }

    /**
     * Copies the unavailable goods into a new CartItem list so they can pass through
     * getCartDeleteReq. A null input gives an empty list.
     */
    public static List<CartItem> getAllUnableCartGoodsItems(List<NewCartResult.DataBean.ListBean> unableGoods) {
        return unableGoods == null ? new ArrayList<CartItem>() : new ArrayList<CartItem>(unableGoods);
    }
}

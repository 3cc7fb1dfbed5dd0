/*
 * A plain event with public, non-final fields. req is typed Object, so a listener must use type to
 * know which request class to cast it to; updateList may be null.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.List;

/**
 * Posted after a cart action succeeds: the action, its request and the lines the server
 * changed.
 */
public class CartRefreshEvent {

    public enum RefreshType {
        ADD, DELETE, DELETE_ALL, DELETE_INVALID, DELETE_INVALID_PROMOTION, SELECTED
    }

    public RefreshType type;
    public Object req;
    public List<NewCartResult.DataBean.ListBean> updateList;

    public CartRefreshEvent(RefreshType type, Object req, List<NewCartResult.DataBean.ListBean> updateList) {
        this.type = type;
        this.req = req;
        this.updateList = updateList;
    }
}

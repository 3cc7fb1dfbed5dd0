/*
 * Only pageName is set by the constructor. error and error_message stay null until assigned, so
 * listeners must handle null.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * Posted after a cart add for the page named by pageName, with the server's errors.
 */
public class EventAddCartNew {

    public String pageName;
    public List<CartBaseInfoResult.CartErrorResponse> error;
    public String error_message;

    public EventAddCartNew(String pageName) {
        this.pageName = pageName;
    }
}

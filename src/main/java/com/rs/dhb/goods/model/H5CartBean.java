package com.rs.dhb.goods.model;

import java.util.List;

/**
 * Cart add done by the H5 page: the lines it sent (cart) and the cart/add reply fields it hands
 * back to the app.
 */
public class H5CartBean {

    private List<CartRequest> cart;
    private String count;
    private String csrf_token;
    private String csrf_version;
    private String error_message;
    private boolean has_error;
    private double action_micro_time;
    private List<CartBaseInfoResult.CartErrorResponse> errors;
    private List<CartBaseInfoResult.CartErrorResponse> add_errors;

    public List<CartRequest> getCart() {
        return cart;
    }

    public String getCount() {
        return count;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public String getCsrf_version() {
        return csrf_version;
    }

    public String getError_message() {
        return error_message;
    }

    public boolean getHas_error() {
        return has_error;
    }

    public double getAction_micro_time() {
        return action_micro_time;
    }

    public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
        return errors;
    }

    public List<CartBaseInfoResult.CartErrorResponse> getAdd_errors() {
        return add_errors;
    }
}

package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of an order submit: the new order (number, amount to pay, type, group-buy tip, red pack)
 * and the cart as it stands after the submit. Its data goes on to the pay screen as "payData".
 */
public class CartRerurnBackResult {
    private String code;
    private String message;
    private ReturnData data;

    public ReturnData getData() {
        return data;
    }

    public static class ReturnData implements Serializable {
        private String orders_num;
        private String orders_total;
        private String orders_type;
        private String group_buy_tip;
        private boolean is_red;
        private String red_describle;
        private List<ReturnCartData> cart;

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public void setOrders_total(String orders_total) {
            this.orders_total = orders_total;
        }

        public String getOrders_type() {
            return orders_type;
        }

        public String getGroup_buy_tip() {
            return group_buy_tip;
        }

        public boolean isIs_red() {
            return is_red;
        }

        public String getRed_describle() {
            return red_describle;
        }

        public List<ReturnCartData> getCart() {
            return cart;
        }

        public static class ReturnCartData implements Serializable {
        }
    }
}

/*
 * Holds the parsed reply for one order's payments: a data block with the order's amounts and
 * flags, plus the payment records under it. All amounts are kept as strings, not numbers. Every
 * class is Serializable, so the whole result can be put in a Bundle or an Intent extra.
 */
package com.rs.dhb.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;

/**
 * 订单付款记录（OrderManager/ordersPayment）：应付、已付、未付、待确认金额与付款记录
 */
public class OrderPaymentResult implements Serializable {

    /**
     * There is no setter, so this keeps whatever value the object was built with, and is null if
     * there was none.
     */
    private OrderPaymentData data;

    public OrderPaymentData getData() {
        return data;
    }

    public static class OrderPaymentData implements Serializable {
        /**
         * A boolean field defaults to false, so this is false unless the reply sets it.
         */
        private boolean need_payment;
        /**
         * The amounts are strings, so callers must parse them before doing any arithmetic, and
         * they are null when a field is absent.
         */
        private String account_notpaid;
        private String pend_receipt_price;
        private String discount_total;
        private String account_paid;
        private String orders_id;
        private String client_id;
        /**
         * This may be null; nothing here defaults it to an empty list.
         */
        private ArrayList<OrdersList> orders_list;
        private List<OrderPayments> list;

        public boolean isNeed_payment() {
            return need_payment;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public String getPend_receipt_price() {
            return pend_receipt_price;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public String getOrders_id() {
            return orders_id;
        }

        public String getClient_id() {
            return client_id;
        }

        /** 本次付款的订单 */
        public ArrayList<OrdersList> getOrders_list() {
            return orders_list;
        }

        public List<OrderPayments> getList() {
            return list;
        }

        /** 一次付款所付的订单 */
        public static class OrdersList implements Serializable {
            private String orders_num;

            public String getOrders_num() {
                return orders_num;
            }

            public void setOrders_num(String orders_num) {
                this.orders_num = orders_num;
            }
        }
    }

    /**
     * One payment record. Its reply fields are read-only, while needShowPayInfo and payInfo have
     * setters, so a holder can mark a record and attach its payment detail after the record is
     * built.
     */
    public static class OrderPayments implements Serializable {
        private String payment_id;
        private String type_id;
        private String status;
        private String status_code;
        private String create_date;
        private String amount;
        /**
         * Defaults to false and stays false until setNeedShowPayInfo(true) is called.
         */
        private boolean needShowPayInfo;
        private MBudgeResult.MBudgeData payInfo;

        public String getPayment_id() {
            return payment_id;
        }

        public String getType_id() {
            return type_id;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_code() {
            return status_code;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isNeedShowPayInfo() {
            return needShowPayInfo;
        }

        public void setNeedShowPayInfo(boolean needShowPayInfo) {
            this.needShowPayInfo = needShowPayInfo;
        }

        public MBudgeResult.MBudgeData getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(MBudgeResult.MBudgeData payInfo) {
            this.payInfo = payInfo;
        }
    }
}

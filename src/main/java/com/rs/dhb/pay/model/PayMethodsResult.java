/*
 * Carries a response whose data block lists the payment methods offered for an amount, each with
 * its limits, fee settings and display state. PayMethods is the per-method record, and
 * PaymentMethodFree reads its hasHandlingFee flag, handlingFeeRate and paytype_value to work out
 * fees. Most numeric-looking values stay as strings here. Only getService_person converts one,
 * parsing service_person into a double on each call.
 */
package com.rs.dhb.pay.model;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.List;

public class PayMethodsResult {


    private String action_time;
    private String code;
    private PayMethodsData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public PayMethodsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PayMethodsData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * PayMethodsResult and cannot be created with a plain new outside one.
     */
    public class PayMethodsData {
        private double money;
        private String partial_payment;
        /**
         * Returned as stored by getPaytype, so it is null when never set.
         */
        private List<PayMethods> paytype;

        public double getMoney() {
            return money;
        }

        public String getPartial_payment() {
            return partial_payment;
        }

        public List<PayMethods> getPaytype() {
            return paytype;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setPartial_payment(String partial_payment) {
            this.partial_payment = partial_payment;
        }

        public void setPaytype(List<PayMethods> paytype) {
            this.paytype = paytype;
        }
    }

    /**
     * Implements Serializable, so a method record can be passed wherever a Serializable value is
     * needed. Its fields must stay serializable types, as they all are now (primitives and
     * strings).
     */
    public static class PayMethods implements Serializable {
        private int imgIcon;

        private String max;
        private String min;
        private String money;
        private String ordersNum;
        private String paytype;
        private String payment_channel;
        /**
         * Once hasHandlingFee is true, PaymentMethodFree.isOpenZhongjinPayMethodFee calls
         * startsWith on this value without a null check, so it must be set for any method that
         * carries a fee.
         */
        private String paytype_value;
        private String is_service_fee;
        private String shouldPay;
        /**
         * When hasHandlingFee is true, PaymentMethodFree.getPaymentMethodFee parses this with
         * Double.valueOf and divides it by 1000. It therefore holds numeric text read as parts per
         * thousand of the order amount, so "6" on an order of 100 gives a fee of 0.6.
         */
        private String handlingFeeRate;
        private String is_manager;
        private String is_client;
        private String is_recom;
        private String service_do;
        private String service_person;
        /**
         * The only fee value kept as a float; the other amount-like fields here (max, min, money,
         * shouldPay, service_person) are strings.
         */
        private float service_fee;
        private boolean selected;
        private boolean need_gone;
        /**
         * Decides whether PaymentMethodFree computes a fee at all. When false, the fee is "0.00"
         * and the charged amount equals the formatted order amount.
         */
        private boolean hasHandlingFee;

        public String getHandlingFeeRate() {
            return handlingFeeRate;
        }

        public int getImgIcon() {
            return imgIcon;
        }

        public String getIs_client() {
            return is_client;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getIs_recom() {
            return is_recom;
        }

        public String getIs_service_fee() {
            return is_service_fee;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getMoney() {
            return money;
        }

        public String getOrdersNum() {
            return ordersNum;
        }

        /**
         * A null channel reads back as an empty string, so callers can call string methods on the
         * result without checking.
         */
        public String getPayment_channel() {
            return payment_channel == null ? "" : payment_channel;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getPaytype_value() {
            return paytype_value;
        }

        public String getService_do() {
            return service_do;
        }

        public float getService_fee() {
            return service_fee;
        }

        /**
         * Parses the stored text on every call. Text that StringUtils.isNotEmpty rejects, such as
         * an empty string, gives 0, and "12.5" gives 12.5. Non-numeric text makes
         * Double.parseDouble throw NumberFormatException.
         */
        public double getService_person() {
            if (StringUtils.isNotEmpty(service_person)) {
                return Double.parseDouble(service_person);
            }
            return 0;
        }

        public String getShouldPay() {
            return shouldPay;
        }

        public boolean isHasHandlingFee() {
            return hasHandlingFee;
        }

        public boolean isNeed_gone() {
            return need_gone;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setHandlingFeeRate(String handlingFeeRate) {
            this.handlingFeeRate = handlingFeeRate;
        }

        public void setHasHandlingFee(boolean hasHandlingFee) {
            this.hasHandlingFee = hasHandlingFee;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }

        public void setIs_client(String is_client) {
            this.is_client = is_client;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public void setIs_recom(String is_recom) {
            this.is_recom = is_recom;
        }

        public void setIs_service_fee(String is_service_fee) {
            this.is_service_fee = is_service_fee;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNeed_gone(boolean need_gone) {
            this.need_gone = need_gone;
        }

        public void setOrdersNum(String ordersNum) {
            this.ordersNum = ordersNum;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setPaytype_value(String paytype_value) {
            this.paytype_value = paytype_value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setService_do(String service_do) {
            this.service_do = service_do;
        }

        public void setService_fee(float service_fee) {
            this.service_fee = service_fee;
        }

        public void setService_person(String service_person) {
            this.service_person = service_person;
        }

        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }
    }
}

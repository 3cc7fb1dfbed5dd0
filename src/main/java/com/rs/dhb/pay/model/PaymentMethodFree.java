/*
 * Works out three display strings for an order amount and an optional payment method: the order
 * amount, the handling fee and the total charged. getPaymentMethodFee builds a fresh instance on
 * each call and fills as many fields as the method's fee settings call for.
 * isOpenZhongjinPayMethodFee separately tests whether a method charges a fee and has a type value
 * starting with "Zhongjin".
 */
package com.rs.dhb.pay.model;

import com.zenvidex.dhbplugin.math.NumberUtils;

public class PaymentMethodFree {

    /**
     * 订单支付金额
     */
    String payOrderNumValue;
    /**
     * 手续费
     */
    String paymentFeeValue;
    /**
     * 实际扣款金额
     */
    String paymentFeeAmountValue;

    /**
     * 计算支付方式手续费详情
     *
     * @param orderNum       订单金额
     * @param payMethodsBean 支付方式
     */
    public static PaymentMethodFree getPaymentMethodFee(String orderNum, PayMethodsResult.PayMethods payMethodsBean) {
        PaymentMethodFree Instance = new PaymentMethodFree();
        // A null orderNum becomes the text "null" here, which Double.valueOf rejects with
        // NumberFormatException. Any non-numeric amount fails the same way.
        String orderNumStr = orderNum + "";
        String orderNumFormat = NumberUtils.formatByScale(Double.valueOf(orderNumStr), 2);
        //默认订单金额
        orderNumStr = "" + orderNumFormat;

        Instance.setPayOrderNumValue(orderNumStr);

        if (payMethodsBean == null) {
            // Without a method only the order amount is set, and both fee fields stay null.
            return Instance;
        }

        if (!payMethodsBean.isHasHandlingFee()) {
            //不需计算手续费
            Instance.setPaymentFeeValue("0.00");
            Instance.setPaymentFeeAmountValue(orderNumStr);
            return Instance;
        }

        Double orderStr = Double.valueOf(orderNumStr);
        String feeStr = "" + payMethodsBean.getHandlingFeeRate();
        Double handlingFeeRate = Double.valueOf(feeStr);
        Double paymentFeeValue = 0.00d;
        Double paymentFeeAmountValue = 0.00d;
        //手续费 = 计算手续费系数/1000*订单金额
        paymentFeeValue = NumberUtils.multiply2(NumberUtils.divideScaled(handlingFeeRate, 1000, 8), orderStr);
        Instance.setPaymentFeeValue(NumberUtils.setScaleString(paymentFeeValue, 2));
        // 总金额
        paymentFeeAmountValue = NumberUtils.add2(paymentFeeValue, Double.valueOf(orderNum));
        Instance.setPaymentFeeAmountValue(NumberUtils.setScaleString(paymentFeeAmountValue, 2));
        return Instance;

    }

    /**
     * 判断中金支付是否有手续费
     * @return true 中金支付方式-有手续费； false 非中金支付方式或无手续费
     */
    public static boolean isOpenZhongjinPayMethodFee(PayMethodsResult.PayMethods payMethodsBean) {
        // The prefix test is case-sensitive and runs only after the null and fee checks pass.
        if (payMethodsBean != null && payMethodsBean.isHasHandlingFee() && payMethodsBean.getPaytype_value().startsWith("Zhongjin")) {
            return true;
        }
        return false;
    }

    public String getPayOrderNumValue() {
        return payOrderNumValue;
    }

    public String getPaymentFeeAmountValue() {
        return paymentFeeAmountValue;
    }

    public String getPaymentFeeValue() {
        return paymentFeeValue;
    }

    public void setPayOrderNumValue(String payOrderNumValue) {
        this.payOrderNumValue = payOrderNumValue;
    }

    public void setPaymentFeeAmountValue(String paymentFeeAmountValue) {
        this.paymentFeeAmountValue = paymentFeeAmountValue;
    }

    public void setPaymentFeeValue(String paymentFeeValue) {
        this.paymentFeeValue = paymentFeeValue;
    }
}

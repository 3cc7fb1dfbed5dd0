/*
 * Tags which detail screen opened print settings, as two fixed constants.
 */
package rs.dhb.manager.order.model;

/**
 * 打印设置从哪里打开：订单详情或退货单详情
 */
public enum PrintComefromType {
    Come_From_MOrder_Detail, Come_From_MReturn_Order_Detail
}
